/*
 * Wraps one CPU wake lock and one Wi-Fi lock, both built once from the app context and always
 * taken and dropped together.
 */
package me.belratro;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

/**
 * Keeps the CPU and Wi-Fi awake while held. Not reference counted: one release undoes any number
 * of acquires.
 */
public class LockHelper {

    private final PowerManager.WakeLock wakeLock;
    private final WifiManager.WifiLock wifiLock;

    public LockHelper() {
        Context context = App.getAppContext();
        // A partial wake lock keeps the CPU running even when the screen turns off; the class name
        // tags both locks.
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LockHelper.class.getName());
        // With counting off, repeated acquire calls stack nothing, so the first release frees the
        // lock.
        wakeLock.setReferenceCounted(false);
        wifiLock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, LockHelper.class.getName());
        wifiLock.setReferenceCounted(false);
    }

    public void acquire() {
        wakeLock.acquire();
        wifiLock.acquire();
    }

    public void release() {
        wakeLock.release();
        wifiLock.release();
    }
}
