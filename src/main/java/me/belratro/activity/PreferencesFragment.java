/*
 * Builds the settings screen from XML and adjusts it for the build. Debug entries show only when
 * debugging is enabled. One build kind has its download section removed, while the other gets
 * folder pickers with the current paths as summaries. The fragment also hands the folder
 * preferences to its Preferences owner. It keeps the video quality summary current through a
 * listener that is registered only while resumed, and adds an ad frame next to the list.
 */
package me.belratro.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;

import me.belratro.App;
import me.belratro.XmlIds;
import me.belratro.method.VideoDownloadTask;
import me.belratro.view.AdFrame;

/**
 * Shows the preference screen
 */
public class PreferencesFragment extends PreferenceFragment {

    /**
     * Set by the constructor and again on every attach, so it tracks the current Preferences.
     */
    Preferences owner;

    SharedPreferences.OnSharedPreferenceChangeListener listener = new PreferenceChangeListener(this);

    PreferencesFragment(Preferences owner) {
        this.owner = owner;
    }

    /**
     * Android recreates the fragment with this constructor, e.g. after a rotation; onAttach then
     * hands it the new Preferences.
     */
    public PreferencesFragment() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires this fragment to sit in a Preferences activity.
        owner = (Preferences) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(XmlIds.preferences);

        updateQualitySummary();
        findPreference("version").setSummary(App.getVersionName());

        Preference storePreference = findPreference("store");

        if (App.isDebugEnabled()) {
            // Upper-cases only the first character of kindName, so a name such as store becomes
            // Store.
            char[] cs = App.kindName.toCharArray();
            cs[0] = Character.toUpperCase(cs[0]);
            storePreference.setSummary(new String(cs));

        } else {
            // Without debugging, the whole debug entry is removed from the screen.
            getPreferenceScreen().removePreference(findPreference("debug"));
        }

        Preference resetWarnings = findPreference("reset_warnings");

        // Both folder preferences are found and stored on the owner before either branch removes a
        // section.
        owner.musicFolderPref = findPreference(Preferences.MUSIC_FOLDER);
        owner.moviesFolderPref = findPreference(Preferences.MOVIES_FOLDER);

        if (App.isRussianBuild()) {
            ((PreferenceScreen) findPreference("prefs_screen")).removePreference(findPreference("prefs_download"));
        } else {
            ((PreferenceCategory) findPreference("prefs_download")).removePreference(findPreference("prefs_storage"));

            // One listener serves both folder preferences, since it reads the clicked preference
            // from its argument.
            FolderClickListener onClick = new FolderClickListener(this);
            owner.musicFolderPref.setOnPreferenceClickListener(onClick);
            owner.moviesFolderPref.setOnPreferenceClickListener(onClick);
            // getFolder may create the folder on disk while resolving its path.
            owner.musicFolderPref.setSummary(Preferences.getFolder(Preferences.MUSIC_FOLDER).getPath());
            owner.moviesFolderPref.setSummary(Preferences.getFolder(Preferences.MOVIES_FOLDER).getPath());
        }

        resetWarnings.setOnPreferenceClickListener(new QualityWarningClickListener(this));
    }

    final void updateQualitySummary() {
        Preference videoQualityPref = findPreference("video_quality");
        // Shows the height that VideoDownloadTask.qualityHeights holds for the current quality
        // index. owner must be set because the index is computed from its display.
        videoQualityPref.setSummary(VideoDownloadTask.qualityHeights[Preferences.getVideoQualityIndex(owner)]);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The ad frame is added to the list's parent so it sits beside the list.
        ViewGroup parent = (ViewGroup) view.findViewById(android.R.id.list).getParent();

        parent.addView(new AdFrame(getActivity()));
    }

    @Override
    public void onResume() {
        // Registered here and removed in onPause, so summaries refresh only while the screen is in
        // the foreground.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
        super.onResume();
    }

    @Override
    public void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
        super.onPause();
    }
}
