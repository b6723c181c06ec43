/*
 * Settings screen that hosts PreferencesFragment and provides static helpers for other code.
 * getFolder picks the download folder for music or movies, and getVideoQualityIndex picks a
 * default quality from the screen size. Both helpers read the default shared preferences held in a
 * static field. The lifecycle hooks forward to an optional callback before the framework's own
 * handling.
 */
package me.belratro.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import java.io.File;

import me.belratro.App;

/**
 * Handles preference activity
 */
public class Preferences extends PreferenceActivity implements LifecycleAware {

    public static final String WARNING_SETTINGS = "warning_settings";
    public static final String QUALITY_WARNING = "quality_warning_1";

    private static final String VIDEO_QUALITY = "video_quality";
    public static final String MOVIES_FOLDER = "movies_folder";
    public static final String MUSIC_FOLDER = "music_folder";

    /**
     * A screen-based default that is computed on the first call and then reused for the rest of
     * the process.
     */
    private static Integer cachedVideoQuality;

    /**
     * Loaded once when the class is initialized, using the application context.
     */
    static SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());

    /**
     * Set by PreferencesFragment.onCreate.
     */
    Preference musicFolderPref;
    Preference moviesFolderPref;

    private LifecycleCallback lifecycleCallback;

    @Override
    public void setLifecycleCallback(LifecycleCallback callback) {
        lifecycleCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show the Up button in the action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // A recreated screen gets its fragment back from Android.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(android.R.id.content, new PreferencesFragment(this)).commit();
    }

    @Override
    protected void onResume() {
        if (lifecycleCallback != null)
            lifecycleCallback.onResume();

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (lifecycleCallback != null)
            lifecycleCallback.onPause();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (lifecycleCallback != null)
            lifecycleCallback.onDestroy();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            Intent intent = new Intent(this, Main.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the folder for the music or movies key. Any other key leaves the type null.
     */
    public static File getFolder(String key) {

        String type = null;

        if (key == Preferences.MUSIC_FOLDER) {
            type = Environment.DIRECTORY_MUSIC;
        } else if (key == Preferences.MOVIES_FOLDER) {
            type = Environment.DIRECTORY_MOVIES;
        }

        File folder;

        if (App.isRussianBuild()) {
            // This build kind uses the app's own external files directory and ignores any stored
            // path.
            folder = App.getAppContext().getExternalFilesDir(type);

        } else {
            String defaultPath = Environment.getExternalStoragePublicDirectory(type).toString();
            // Uses the stored path, or the public directory for the type when none is stored, and
            // creates it if it is missing.
            folder = new File(preferences.getString(key, defaultPath));
            if (!folder.exists())
                folder.mkdirs();

            int n = 0;

            // If a file holds the name, a counter is appended until the path is not a file. With a
            // file at Music, it tries Music0, then Music01 if that is also a file.
            while (folder.isFile()) {
                folder = new File(folder.getPath() + n);
                folder.mkdirs();
                ++n;
            }
        }

        return folder;
    }

    /**
     * Returns the stored video_quality index if one is set, and otherwise a default derived from
     * the screen, as an index into the size ladders below.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getVideoQualityIndex(Activity activity) {

        if (cachedVideoQuality == null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                // Paired size ladders, where each index is one quality step.
                int heights[] = new int[]{180, 360, 480, 720};
                int widths[] = new int[]{360, 640, 854, 1280};
                double longSide = Math.max(height, width);
                double shortSide = Math.min(height, width);
                int i = -1;
                // Screens wider than 16:9 are matched on the short side, and other screens on the
                // long side. The first entry whose size plus a sixteenth reaches the screen wins,
                // and larger screens get the last index. For 800x480 the long side is used: 907.4
                // (854 × 17/16) is the first value to reach 800, so the index is 2. For 1920x1080
                // all entries fall short, so the index is capped to 3.
                if (longSide / shortSide > 16.0 / 9) {
                    while (++i < heights.length && heights[i] * 17.0 / 16 < shortSide) ;
                    cachedVideoQuality = i == heights.length ? heights.length - 1 : i;
                } else {
                    while (++i < widths.length && widths[i] * 17.0 / 16 < longSide) ;
                    cachedVideoQuality = i == widths.length ? widths.length - 1 : i;
                }
            } else {
                // Older systems without real display metrics default to index 3.
                cachedVideoQuality = 3;
            }
        }

        // The stored setting is kept as a string and parsed here, with the computed index as the
        // default.
        return Integer.parseInt(preferences.getString(VIDEO_QUALITY, "" + cachedVideoQuality));
    }
}
