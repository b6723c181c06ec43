/*
 * Shows one folder's entries in a dialog's list and lets the user step into subfolders. The
 * current folder's absolute path is kept as the text of the dialog's positive button, and
 * FolderSelectListener reads that text back as the chosen path. The constructor attaches that
 * listener and opens the folder stored for the given preference, so the dialog must already be
 * showing for getButton to return the button. Each click on a directory calls navigateTo to
 * rebuild the rows, then notifyDataSetChanged to redraw them.
 */
package me.belratro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class FileBrowserAdapter extends ArrayAdapter<File> implements OnItemClickListener {
	
	/**
	 * Rows of the list. When goUp is true, index 0 is the parent folder and the sorted entries
	 * follow it.
	 */
	private ArrayList<File> files;
	private boolean showHidden;
	private boolean dirsOnly;
	/**
	 * True when the current folder is not the external storage root, which means row 0 is the
	 * parent folder.
	 */
	private boolean goUp;
	private LayoutInflater inflater = (LayoutInflater) getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	AlertDialog dialog;
	final FolderClickListener owner;
	
	public FileBrowserAdapter(final FolderClickListener owner, final AlertDialog dialog, Preference preference) {
		super(dialog.getContext(), 0);
		this.owner = owner;
		this.dialog = dialog;
		Button selectDirBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		selectDirBtn.setOnClickListener(new FolderSelectListener(this, preference));
		File folder = null;
		if (preference == owner.fragment.owner.musicFolderPref)
			folder = Preferences.getFolder("music_folder");
		else if (preference == owner.fragment.owner.moviesFolderPref)
			folder = Preferences.getFolder("movies_folder");
		navigateTo(folder);
	}
	
	private void navigateTo(File file){
		// Uses the dirsOnly and showHidden fields, which start false, so all visible entries are
		// listed and hidden ones are dropped.
		files = filterFiles(file.listFiles(), dirsOnly, showHidden);
		// Upward navigation ends at the external storage root, where no parent row is added.
		goUp = !file.equals(Environment.getExternalStorageDirectory());
		if (goUp)
			files.add(0, file.getParentFile());
		// This button text is the current selection that the select listener saves.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(file.getAbsolutePath());
	}
	
	private ArrayList<File> filterFiles(File[] files, boolean dirsOnly, boolean showHidden){
		ArrayList<File> list = new ArrayList<File>();
		if (files == null) // listFiles() returns null for folders that can't be read
			return list;
		for (File file : files) {
			if (dirsOnly && !file.isDirectory())
				continue;
			if (!showHidden && file.isHidden())
				continue;
			list.add(file);
		}
		// File compares by path, and all entries share one parent, so rows come out sorted by
		// name.
		Collections.sort(list);
		return list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a holder tag is treated like a new one and inflated again.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			holder = new ViewHolder(this);
			holder.label = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Row 0 reads ".." only when a parent row exists; otherwise it shows that entry's own
		// name.
		String name = goUp && position == 0 ? ".." : files.get(position).getName();
		holder.label.setText(name);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			convertView.setBackgroundColor(owner.fragment.getResources().getColor(android.R.color.background_dark));
		return convertView;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// With goUp, position 0 is the parent folder, so clicking ".." navigates up. A click on a
		// plain file does nothing.
		File file = files.get(position);
		if (file.isDirectory()) {
			navigateTo(file);
			notifyDataSetChanged();
		}
	}
}
