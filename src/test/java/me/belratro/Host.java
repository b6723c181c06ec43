package me.belratro;

import static org.junit.Assert.fail;

import android.content.Intent;

import java.security.Provider;
import java.security.Security;
import java.util.function.BooleanSupplier;

import me.belratro.activity.Main;
import me.belratro.provider.MySuggestionProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import vkstub.VkStandIn;

/**
 * The host's part of a start: Android creates the manifest's content providers before any
 * activity, which Robolectric leaves to the test, and has the security provider "Crypto"; the
 * vk.com stand-in answers the app's requests.
 */
public final class Host {

    public static ActivityController<Main> main(Intent intent) throws Exception {
        VkStandIn.start();
        if (Security.getProvider("Crypto") == null)
            Security.addProvider(new Crypto());
        if (MySuggestionProvider.authority == null)
            Robolectric.setupContentProvider(MySuggestionProvider.class, "me.belratro.MySuggestionProvider");
        return Robolectric.buildActivity(Main.class, intent).setup();
    }

    /** Android's provider "Crypto" (to Android 8), whose SHA1PRNG AesCipher seeds for EncryptedPrefs. */
    @SuppressWarnings("deprecation")
    static final class Crypto extends Provider {
        Crypto() {
            super("Crypto", 1.0, "SHA1PRNG");
            put("SecureRandom.SHA1PRNG", "sun.security.provider.SecureRandom");
        }
    }

    /** Runs the main looper while background requests finish, until done holds (10 s at most). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
