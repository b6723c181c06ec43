/*
 * Opens a folder picker dialog when a folder preference is clicked. The dialog is built and shown
 * first. Its list is then given a FileBrowserAdapter, which fills it and also handles item clicks.
 */
package me.belratro.activity;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.ListView;

class FolderClickListener implements Preference.OnPreferenceClickListener {

    final PreferencesFragment fragment;

    FolderClickListener(PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.owner);
        // Setting items, even a single empty one, makes the dialog create the ListView that the
        // adapter takes over below.
        builder.setItems(new String[] {""}, null);
        builder.setTitle(preference.getTitle());

        builder.setPositiveButton(android.R.string.ok, null);
        AlertDialog dialog = builder.create();
        dialog.show();

        // The adapter gets this listener, the dialog and the clicked preference, so it can close
        // the dialog and update that preference.
        FileBrowserAdapter browser = new FileBrowserAdapter(this, dialog, preference);
        ListView listView = dialog.getListView();
        listView.setAdapter(browser);
        listView.setOnItemClickListener(browser);

        // Returning true marks the click as consumed.
        return true;
    }
}
