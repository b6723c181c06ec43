/*
 * Feeds a playlist started from a side-list click into the list fragment. deliver casts the result
 * to Playlist and loads it. The activate and deactivate hooks of CountingListener show and hide
 * the fragment's loading state.
 */
package me.belratro.library;

import me.belratro.listener.CountingListener;
import me.belratro.playlist.Playlist;

class ItemPlayCallback extends CountingListener {
    final ItemClickAction owner;
    private final AbstractMediaListFragment listFragment;

    ItemPlayCallback(ItemClickAction owner, AbstractMediaListFragment listFragment) {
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
