/*
 * Loads a re-sorted playlist into the sorting tab's list fragment and shows loading around the
 * request.
 */
package me.belratro.library;

import me.belratro.listener.CountingListener;
import me.belratro.playlist.Playlist;

class SortResultCallback extends CountingListener {
    final SortDialogListener owner;

    SortResultCallback(SortDialogListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void deliver(Object o) {
        onSorted((Playlist) o);
    }

    public void onSorted(Playlist playlist) {
        owner.owner.listFragment.loadPlaylist(playlist);
    }

    @Override
    public void onActivate() {
        owner.owner.listFragment.showLoading();
    }

    @Override
    public void onDeactivate() {
        owner.owner.listFragment.hideLoading();
    }
}
