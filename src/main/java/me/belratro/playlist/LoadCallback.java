/*
 * Receives a loaded ItemList from the playlist's source, merges it into the playlist and hands the
 * playlist to the wrapped listener.
 */
package me.belratro.playlist;

import me.belratro.listener.CountingListener;
import me.belratro.listener.DelegatingCounter;
import me.belratro.model.ItemList;

class LoadCallback extends DelegatingCounter {
	
	final Playlist playlist;

	LoadCallback(Playlist playlist, CountingListener listener) {
		super(listener);
		this.playlist = playlist;
	}

	@Override
	public void deliver(Object result) {
		onItemsLoaded((ItemList) result);
	}

	public void onItemsLoaded(ItemList items) {
		// With caching enabled, loaded items replace the current list instead of being appended to
		// it.
		if (playlist.source.isCacheEnabled())
			playlist.clear();
		// Tracks already downloaded get their file, which the rows mark.
		playlist.source.markDownloadedFiles(items);
		playlist.addAll(items);
		// The listener gets the whole playlist, not just the newly loaded page.
		delegate.deliver(playlist);
	}

}
