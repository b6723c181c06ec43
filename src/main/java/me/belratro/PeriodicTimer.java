package me.belratro;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a command on the main thread every interval seconds between start and stop.
 */
public class PeriodicTimer {

    final Handler handler = new Handler(Looper.getMainLooper());
    final long interval;
    private final RepeatingRunnable runnable;

    public PeriodicTimer(Runnable command, long seconds) {
        interval = seconds * 1000;
        runnable = new RepeatingRunnable(this, command);
    }

    /**
     * Runs the command at once, then every interval. Starting again restarts the count.
     */
    public void start() {
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    public void stop() {
        handler.removeCallbacks(runnable);
    }
}
