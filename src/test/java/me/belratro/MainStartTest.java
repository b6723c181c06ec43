/*
 * Checks that Main opens in list navigation with two entries, the first selected and the music
 * list visible. Picking entry 1 swaps the visible fragment to the video list. A second Main, built
 * in the same test with no reset in between, then opens on index 1, which shows that the choice
 * outlives the activity that made it.
 */
package me.belratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.support.v4.app.Fragment;

import me.belratro.activity.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Start job: Main comes up with the Music/Video list navigation and remembers the chosen tab. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    private Fragment tab(Main main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void opensOnMusicThenRemembersVideo() throws Exception {
        Main main = Host.main(null).get();
        ActionBar bar = main.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
        assertEquals(2, bar.getNavigationItemCount());
        assertEquals(0, bar.getSelectedNavigationIndex());
        assertTrue(tab(main, Main.MUSIC_LIST).isVisible());

        // Picking entry 1 goes through the same navigation callback a user's pick would reach; the
        // looper is then idled so pending main-thread work, such as the tab swap, has run before
        // visibility is checked.
        bar.setSelectedNavigationItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(tab(main, Main.VIDEO_LIST).isVisible());
        assertFalse(tab(main, Main.MUSIC_LIST).isVisible());

        // Nothing is cleared between the two starts, so this Main reads whatever the first one
        // stored for the selected tab.
        Main next = Host.main(null).get();
        assertEquals(1, next.getActionBar().getSelectedNavigationIndex());
        assertTrue(tab(next, Main.VIDEO_LIST).isVisible());
    }
}
