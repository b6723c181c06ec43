/*
 * Handles the choice made in a track's popup menu by starting the matching task. Download starts a
 * DownloadFileTask that saves the player's playlist when done. Add starts an AddToLibraryTask
 * whose callback shows a toast. Remove first asks for confirmation and hands the track and its
 * position to RemoveConfirmListener.
 */
package me.belratro.library;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import me.belratro.StringIds;
import me.belratro.ViewIds;
import me.belratro.method.api.AddToLibraryTask;
import me.belratro.model.Track;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

	final ItemMenuClickListener parent;
	private final Track item;
	private final int position;

	MenuItemClickListener(ItemMenuClickListener parent, Track item, int position) {
		this.parent = parent;
		this.item = item;
		this.position = position;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {

		int itemId = menuItem.getItemId();

		if (itemId == ViewIds.download) {
			new DownloadFileTask(item, parent.parent.musicFragment.activity, parent.parent.player).start();
		} else if (itemId == ViewIds.add) {
			new AddToLibraryTask(item, parent.parent.musicFragment.activity, new AddToLibraryCallback(this)).start();
		} else if (itemId == ViewIds.remove) {
			AlertDialog.Builder builder = new AlertDialog.Builder(parent.parent.musicFragment.activity);
			builder.setMessage(StringIds.confirm_music_remove);
			builder.setPositiveButton(android.R.string.yes, new RemoveConfirmListener(this, item, position));
			builder.setNegativeButton(android.R.string.no, new DismissListener(this));
			builder.show();

		}

		// Returns true for every id, unknown ones included, so the click is always reported as
		// handled.
		return true;
	}
}
