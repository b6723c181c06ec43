/*
 * Handles a preference click by storing false under that key in the activity's private
 * "warning_settings" file, which is reached through owner.owner.
 */
package me.belratro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
 * Clicking the preference turns off "quality_warning_1" in "warning_settings".
 */
class QualityWarningClickListener implements OnPreferenceClickListener {

	final PreferencesFragment owner;
	
	QualityWarningClickListener(PreferencesFragment owner){
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {

		SharedPreferences settings = owner.owner.getSharedPreferences(
				"warning_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// commit below writes synchronously on the calling thread, unlike apply.
		editor.putBoolean("quality_warning_1", false);
		// Commit the edits!
		editor.commit();
		// Returning true reports the click as handled.
		return true;
	}
	
}
