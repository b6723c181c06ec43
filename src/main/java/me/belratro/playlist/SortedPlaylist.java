/*
 * A player over an AudioSearchMethod for a query. sortBy goes to Playlist.sortBy, which sets the
 * sort on the shared source and loads a new SortedPlaylist from it.
 */
package me.belratro.playlist;

import android.app.Activity;

import me.belratro.listener.CountingListener;
import me.belratro.method.api.AudioSearchMethod;

public class SortedPlaylist extends Player implements Sortable {
	
	public SortedPlaylist(String query) {
		this(new AudioSearchMethod(query));
	}
	
	SortedPlaylist(AudioSearchMethod source) {
		super(source);
	}

	@Override
	public String toString() {
		// Has no label text of its own.
		return null;
	}

	@Override
	public void sortBy(Activity activity, CountingListener listener,
			byte value) {
		super.sortBy(activity, listener, value);
	}

}
