/*
 * Saves the playlist it was built with once a download delivers its result, which is ignored as
 * Void.
 */
package me.belratro.library;

import me.belratro.listener.ValueListener;
import me.belratro.playlist.Playlist;

class DownloadDoneCallback implements ValueListener {

	private final Playlist playlist;

	DownloadDoneCallback(Playlist playlist) {
		this.playlist = playlist;
	}


	@Override
	public void deliver(Object result) {
		this.onDone((Void)result);
	}

	public void onDone(Void result) {
		playlist.save();
	}
}
