package me.belratro.library;

import me.belratro.listener.CountingListener;
import me.belratro.playlist.Playlist;

/**
 * Shows loading on the list child during the load, then hands the played playlist to it.
 */
class ItemPlayCallback extends CountingListener {
    final ItemClickAction owner;
    private final AbstractMediaListFragment callback;

    ItemPlayCallback(ItemClickAction owner, AbstractMediaListFragment callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void deliver(Object o) {
        onPlaylist((Playlist) o);
    }

    public void onPlaylist(Playlist playlist) {
        callback.loadPlaylist(playlist);
    }

    @Override
    public void onActivate() {
        callback.showLoading();
    }

    @Override
    public void onDeactivate() {
        callback.hideLoading();
    }
}
