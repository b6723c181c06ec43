/*
 * Routes a playlist built by PageLoadTask into the list fragment. deliver casts the result to
 * Playlist and loads it, and the CountingListener activate and deactivate hooks toggle the
 * fragment's loading indicator.
 */
package me.belratro.library;

import me.belratro.listener.CountingListener;
import me.belratro.playlist.Playlist;

class PageLoadCallback extends CountingListener {
    final PageLoadTask owner;
    private final AbstractMediaListFragment listFragment;

    PageLoadCallback(PageLoadTask owner, AbstractMediaListFragment listFragment) {
        super();
        this.owner = owner;
        this.listFragment = listFragment;
    }

    @Override
    public void deliver(Object o) {
        onPlaylist((Playlist) o);
    }

    public void onPlaylist(Playlist playlist) {
        listFragment.loadPlaylist(playlist);
    }

    @Override
    public void onActivate() {
        listFragment.showLoading();
    }

    @Override
    public void onDeactivate() {
        listFragment.hideLoading();
    }
}
