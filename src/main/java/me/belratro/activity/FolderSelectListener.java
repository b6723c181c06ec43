/*
 * Saves the folder shown on the browser dialog's positive button. The button text becomes the
 * preference summary and is written to shared preferences under "music_folder" or "movies_folder",
 * chosen by which preference object this is. The dialog then closes.
 */
package me.belratro.activity;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

class FolderSelectListener implements OnClickListener {
	
	private final Preference preference;
	final FileBrowserAdapter adapter;
	
	FolderSelectListener(FileBrowserAdapter adapter, Preference preference){
		this.adapter = adapter;
		this.preference = preference;
	}
	
	@Override
	public void onClick(View view) {
		Button selectDirBtn = (Button) view;
		String path = selectDirBtn.getText().toString();
		preference.setSummary(path);
		String name = null;
		if (preference == adapter.owner.fragment.owner.musicFolderPref)
			name = "music_folder";
		else if (preference == adapter.owner.fragment.owner.moviesFolderPref)
			name = "movies_folder";
		SharedPreferences.Editor edit = Preferences.preferences.edit();
		edit.putString(name, path);
		// apply writes in the background, so the dismiss below does not wait for the disk write.
		edit.apply();
		adapter.dialog.dismiss();
	}
	
}
