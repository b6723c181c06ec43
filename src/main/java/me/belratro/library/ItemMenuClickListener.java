/*
 * Opens the popup menu for one track row. If the adapter's player is an AllAudioNode or a
 * SavedPlaylistNode, it inflates the my_media_list_item menu; otherwise it inflates
 * media_list_item. The track and its position are passed to MenuItemClickListener, which acts on
 * the chosen entry.
 */
package me.belratro.library;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.PopupMenu;

import me.belratro.MenuIds;
import me.belratro.model.Track;
import me.belratro.playlist.AllAudioNode;
import me.belratro.playlist.SavedPlaylistNode;

class ItemMenuClickListener implements View.OnClickListener {

	final MusicAdapter parent;
	private final Track item;
	private final int position;

	ItemMenuClickListener(MusicAdapter parent, Track item, int position) {
		this.parent = parent;
		this.item = item;
		this.position = position;
	}

	@Override
	@SuppressLint("ViewHolder")
	public void onClick(View view) {

		boolean myList = parent.player instanceof AllAudioNode || parent.player instanceof SavedPlaylistNode;

		PopupMenu popupMenu = new PopupMenu(parent.musicFragment.activity, view);
		popupMenu.inflate(myList ? MenuIds.my_media_list_item : MenuIds.media_list_item);
		popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this, item, position));

		popupMenu.show();
	}
}
