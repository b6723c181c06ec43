/*
 * Action queued by loadPlaylist that installs a playlist into a fragment once its view exists. It
 * chooses the adapter type from the fragment's class, binds the adapter to the list, sets the
 * footer and registers the adapter as the playlist's observer.
 */
package me.belratro.library;

import android.os.Build;

import me.belratro.VkLog;
import me.belratro.playlist.Playlist;

class LoadPlaylistTask implements Action {

	final AbstractMediaListFragment parent;
	private final Playlist playlist;

	LoadPlaylistTask(AbstractMediaListFragment parent, Playlist playlist) {
		this.parent = parent;
		this.playlist = playlist;
	}

	public void perform() {
		VkLog.log("************************************");
		VkLog.log(parent.toString());
		parent.playlist = playlist;
		if (parent instanceof MusicListFragment) {
			// A fragment of neither type keeps whatever adapter it already had.
			parent.adapter = new MusicAdapter((MusicListFragment) parent);
		} else if (parent instanceof VideoListFragment) {
			parent.adapter = new VideoListAdapter((VideoListFragment) parent);
		}
		// Older ListView versions only accept footers added before the adapter is set
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			parent.getListView().addFooterView(parent.footerView, null, false);
		}

		parent.setListAdapter(parent.adapter);

		// The footer is removed again here, so updateFooter alone decides from hasMore whether it
		// shows.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			parent.getListView().removeFooterView(parent.footerView);
		}
		parent.updateFooter();
		// Registered last, so change notifications only reach an adapter that is already bound to
		// the list.
		parent.playlist.addObserver(parent.adapter);
	}

}
