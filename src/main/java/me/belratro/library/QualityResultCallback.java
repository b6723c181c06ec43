/*
 * Loads the playlist returned by a duration or quality filter into the video tab's list fragment
 * and shows loading around the request.
 */
package me.belratro.library;

import me.belratro.listener.CountingListener;
import me.belratro.playlist.Playlist;

class QualityResultCallback extends CountingListener {
    final QualityDurationListener owner;

    QualityResultCallback(QualityDurationListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void deliver(Object o) {
        onResult((Playlist) o);
    }

    public void onResult(Playlist playlist) {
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
