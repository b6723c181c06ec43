/*
 * Drives the settings screen through Robolectric. Every test but the last opens Preferences from
 * Main's settings menu item through settings(), then reads row summaries through screen() and
 * summary() and taps rows through tap(). fresh() resets the static preference state in Preferences
 * before each test, so a value cached in one test is not read in the next. The folder-picker tests
 * make real folders under the sandbox's public storage and compare the picker's list rows and
 * saved path. The last test installs two extra packages and checks the uninstall prompts that Main
 * shows when it starts.
 */
package me.belratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.belratro.activity.Main;
import me.belratro.activity.Preferences;
import me.belratro.model.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Settings jobs: the screen, the folder picker, resetting warnings; and the old-version prompt. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs before each test, so the static fields in Preferences always point at the current
     * test's application and hold no cached value from an earlier test.
     */
    @Before
    public void fresh() {
        resetPreferences();
    }

    /** Preferences keeps the default preferences and the screen's quality from the sandbox's first app. */
    static void resetPreferences() {
        // Reflection writes the private static field directly, swapping in the current
        // application's default SharedPreferences.
        ReflectionHelpers.setStaticField(Preferences.class, "preferences",
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        // Clearing the cache makes the next read compute the quality from the current screen;
        // screensWiderThan16to9AreSizedByTheirShortSide expects 480 where the default screen gives
        // 360, so a reused value would break it.
        ReflectionHelpers.setStaticField(Preferences.class, "cachedVideoQuality", null);
    }

    /** Taps Main's settings item and starts what it asks for. */
    static Preferences settings(Main main) {
        // The shadow runs Main's options handler and records the activity it starts instead of
        // launching it.
        shadowOf(main).clickMenuItem(ViewIds.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() takes the recorded intent through create, start, resume and visible, so the
        // preference fragment is attached when the activity is returned.
        return Robolectric.buildActivity(Preferences.class, intent).setup().get();
    }

    static PreferenceFragment screen(Preferences settings) {
        // The preference fragment is looked up by the id of the content view it was added to; any
        // other fragment there makes the cast throw.
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static String summary(Preferences settings, String key) {
        // String.valueOf turns a null summary into the text "null", so a missing summary shows up
        // as an assertion mismatch and not as an exception.
        return String.valueOf(screen(settings).findPreference(key).getSummary());
    }

    /** Taps the preference's row in the settings list. */
    static void tap(Preferences settings, String key) {
        PreferenceFragment screen = screen(settings);
        ListView list = (ListView) screen.getView().findViewById(android.R.id.list);
        // Each position is compared by identity with the Preference object for the key, and only a
        // match is clicked; a key that is not on screen clicks nothing.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i) == screen.findPreference(key))
                list.performItemClick(null, i, i);
        // Dialogs and summary changes posted to the main looper run here, before the caller looks
        // for them.
        ShadowLooper.idleMainLooper();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText().toString());
        return rows;
    }

    private static File publicDir(String type) {
        // Gives the sandbox's public folder of that type, which is the default a folder summary is
        // compared against.
        return Environment.getExternalStoragePublicDirectory(type);
    }

    /**
     * Checks the summaries the screen opens with, that a chosen quality survives a recreate, and
     * that the up button sends an ACTION_MAIN intent to Main.
     */
    @Test
    public void settingsShowsQualityVersionFoldersAndUpReturnsToMain() throws Exception {
        Preferences settings = settings(Host.main(null).get());
        // the default 320x470 screen is sized by its long side: 360p
        assertEquals("360", summary(settings, "video_quality"));
        assertEquals(settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName,
                summary(settings, "version"));
        assertEquals(publicDir(Environment.DIRECTORY_MUSIC).getPath(), summary(settings, "music_folder"));
        assertEquals(publicDir(Environment.DIRECTORY_MOVIES).getPath(), summary(settings, "movies_folder"));
        // Neither the storage category nor the debug entry may appear on this screen.
        assertNull(screen(settings).findPreference("prefs_storage"));
        assertNull(screen(settings).findPreference("debug"));

        tap(settings, "video_quality");
        // The fourth entry of the quality list dialog is picked; after idling, the summary must
        // read 720.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ShadowLooper.idleMainLooper();
        assertEquals("720", summary(settings, "video_quality"));
        // a rotation recreates the screen with its one fragment
        Preferences rotated = Robolectric.buildActivity(Preferences.class, settings.getIntent()).setup().recreate().get();
        // A count of one shows that the recreated activity did not add a second preference
        // fragment over the restored one.
        assertEquals(1, rotated.getFragmentManager().getFragments().size());
        assertEquals("720", summary(rotated, "video_quality"));
        assertEquals(publicDir(Environment.DIRECTORY_MUSIC).getPath(), summary(rotated, "music_folder"));

        // android.R.id.home is the action bar's up button.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(settings).getNextStartedActivity();
        assertEquals(Main.class.getName(), up.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, up.getAction());
    }

    /**
     * At mdpi one dp is one pixel, so the screen is 480 by 1200 px, a ratio of 2.5, which is
     * taller than 16:9 (about 1.78).
     */
    @Test
    @Config(qualifiers = "w480dp-h1200dp-mdpi")
    public void screensWiderThan16to9AreSizedByTheirShortSide() throws Exception {
        // by the long side 1200 px would give 720p
        assertEquals("480", summary(settings(Host.main(null).get()), "video_quality"));
    }

    /**
     * Browses into a new subfolder and confirms it, then checks that a new Track is filed there
     * while a VideoItem still goes to the default Movies folder.
     */
    @Test
    public void folderPickerSavesTheFolderThatDownloadsThenUse() throws Exception {
        Preferences settings = settings(Host.main(null).get());
        File music = publicDir(Environment.DIRECTORY_MUSIC);
        File rock = new File(music, "rock");
        // mkdirs returns false when a folder already exists, so this also checks that the sandbox
        // started without them.
        assertTrue(rock.mkdirs() && new File(music, "pop").mkdirs());

        tap(settings, "music_folder");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        // The picker opens on the current folder: ".." first, then the subfolders by name.
        assertEquals(List.of("..", "pop", "rock"), rows(list));
        // Position 2 is rock, which is empty, so only ".." remains; the positive button's label
        // shows the folder that would be saved.
        shadowOf(list).performItemClick(2);
        assertEquals(List.of(".."), rows(list));
        assertEquals(rock.getPath(), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(rock.getPath(), summary(settings, "music_folder"));
        // Track.buildFile must now place its file inside the saved rock folder.
        assertEquals(rock, new Track(1L, null, "Artist", "Song", 60, "", 0).buildFile().getParentFile());
        // Only the music folder was changed, so a video file still lands in the public Movies
        // folder.
        assertEquals(publicDir(Environment.DIRECTORY_MOVIES), new me.belratro.model.VideoItem(1, 1, "Clip", 60, "", "").buildFile().getParentFile());
    }

    /**
     * Covers a saved path that has become a file, hidden entries, file entries and the upper limit
     * of browsing.
     */
    @Test
    public void folderPickerRules() throws Exception {
        File music = publicDir(Environment.DIRECTORY_MUSIC);
        // as on a device, the public folders lie in the storage root
        ShadowEnvironment.setExternalStorageDirectory(music.getParentFile().toPath());
        File song = new File(music, "song.mp3");
        music.mkdirs();
        // .cache checks that dot-names are hidden, and song.mp3 checks that plain files are listed
        // too.
        assertTrue(new File(music, ".cache").mkdirs() && new File(music, "rock").mkdirs() && song.createNewFile());
        // a stored path that has become a file: a folder beside it, named with a digit added
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Preferences.MUSIC_FOLDER, song.getPath()).commit();
        // The screen opens after the file path is written, and its summary shows song.mp3 with a 0
        // appended; that folder is empty, so the picker first lists only "..".
        Preferences settings = settings(Host.main(null).get());
        assertEquals(song.getPath() + "0", summary(settings, "music_folder"));

        tap(settings, "music_folder");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        assertEquals(List.of(".."), rows(list));
        // Going up reaches Music, where song.mp30 now exists on disk beside song.mp3.
        shadowOf(list).performItemClick(0);
        // hidden entries are left out, files stay, in path order
        assertEquals(List.of("..", "rock", "song.mp3", "song.mp30"), rows(list));
        // Position 2 is song.mp3, a file, so the current folder stays Music, as the positive
        // button shows.
        shadowOf(list).performItemClick(2);
        assertEquals(music.getPath(), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // ".." from Music reaches the storage root set above; the root offers no ".." row and
        // lists Music among its children.
        shadowOf(list).performItemClick(0);
        // no way above the storage root
        assertFalse(rows(list).contains(".."));
        assertTrue(rows(list).contains("Music"));
    }

    /**
     * Reading with a default of true means the assertion passes only if the reset row writes
     * false, not if it merely removes the key.
     */
    @Test
    public void resetWarningsTurnsTheQualityWarningBackOn() throws Exception {
        Preferences settings = settings(Host.main(null).get());
        SharedPreferences warnings = settings.getSharedPreferences(Preferences.WARNING_SETTINGS, Context.MODE_PRIVATE);
        warnings.edit().putBoolean(Preferences.QUALITY_WARNING, true).commit();
        tap(settings, "reset_warnings");
        assertFalse(warnings.getBoolean(Preferences.QUALITY_WARNING, true));
    }

    /**
     * Both packages are registered with the shadow package manager before Main starts, so its
     * start-up check finds them both.
     */
    @Test
    public void oldVersionsAreOfferedForUninstall() throws Exception {
        for (String name : new String[] {"me.example.vkvideo", "me.example.vkaudio"}) {
            PackageInfo old = new PackageInfo();
            old.packageName = name;
            old.applicationInfo = new ApplicationInfo();
            old.applicationInfo.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        }
        // A plain ACTION_MAIN start raises one prompt per package found.
        Main main = Host.main(new Intent(Intent.ACTION_MAIN)).get();
        List<Dialog> prompts = ShadowDialog.getShownDialogs();
        assertEquals(2, prompts.size());
        for (Dialog prompt : prompts)
            assertEquals(main.getString(StringIds.uninstall_old_version), shadowOf((AlertDialog) prompt).getMessage());

        ((AlertDialog) prompts.get(1)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the second prompt starts an ACTION_DELETE intent whose package: URI names
        // that package, and the prompt closes.
        ShadowLooper.idleMainLooper();
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:me.example.vkaudio", delete.getDataString());
        assertFalse(prompts.get(1).isShowing());

        // a start replayed from the recent apps asks nothing
        Host.main(new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        // getShownDialogs keeps every dialog shown during the test, so an unchanged count of 2
        // means the replayed start opened no new prompt.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
