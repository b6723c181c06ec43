package me.belratro;

import android.app.ActionBar;
import android.view.Menu;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import me.belratro.activity.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start (README): Robolectric creates App and Main from the manifest as
 * Android would, shows Main, and this prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Main main = Host.main(null).visible().get();
        ActionBar bar = main.getActionBar();
        System.out.println("== " + main.getClass().getName() + " (application " + main.getApplication().getClass().getName() + ")");
        System.out.print("Navigation list:");
        SpinnerAdapter adapter = getAdapter(bar);
        for (int i = 0; i < bar.getNavigationItemCount(); i++) {
            System.out.print((i == bar.getSelectedNavigationIndex() ? " [" : " ") + adapter.getItem(i) + (i == bar.getSelectedNavigationIndex() ? "]" : ""));
        }
        System.out.println();
        Menu menu = shadowOf(main).getOptionsMenu();
        System.out.print("Options menu:");
        for (int i = 0; i < menu.size(); i++)
            System.out.print(" | " + menu.getItem(i).getTitle());
        System.out.println();
    }

    /** The list the action bar shows: its toolbar's spinner adapter. */
    private static SpinnerAdapter getAdapter(ActionBar bar) {
        Object toolbar = ReflectionHelpers.getField(bar, "mDecorToolbar");
        return ((Spinner) ReflectionHelpers.getField(toolbar, "mSpinner")).getAdapter();
    }
}
