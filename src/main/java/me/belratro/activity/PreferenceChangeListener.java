/*
 * Refreshes the video quality summary on every change to the watched preferences.
 */
package me.belratro.activity;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final PreferencesFragment fragment;

    PreferenceChangeListener(PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key is ignored, so a change to any setting triggers the refresh.
        fragment.updateQualitySummary();
    }
}
