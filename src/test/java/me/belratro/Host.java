package me.belratro;

import android.content.Intent;

import me.belratro.activity.Main;
import me.belratro.provider.MySuggestionProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a start: Android creates the manifest's content providers before any
 * activity, which Robolectric leaves to the test.
 */
public final class Host {

    public static ActivityController<Main> main(Intent intent) {
        if (MySuggestionProvider.authority == null)
            Robolectric.setupContentProvider(MySuggestionProvider.class, "me.belratro.MySuggestionProvider");
        return Robolectric.buildActivity(Main.class, intent).setup();
    }
}
