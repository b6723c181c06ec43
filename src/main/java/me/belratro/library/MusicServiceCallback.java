/*
 * Receives the bound music service and pushes its current player state into a list. The fragment
 * that pickFragment returns for the player gets a PlaylistSetAction queued, so it runs only once
 * that tab is loaded.
 */
package me.belratro.library;

import me.belratro.listener.ValueListener;
import me.belratro.playlist.Player;
import me.belratro.service.BaseService;
import me.belratro.service.MusicService;

class MusicServiceCallback implements ValueListener {
    final MusicServiceAction owner;

    MusicServiceCallback(MusicServiceAction owner) {
        this.owner = owner;
    }

    @Override
    public void deliver(Object o) {
        // The value is a BaseService, cast to MusicService in onBound to reach the player.
        onBound((BaseService) o);
    }

    public void onBound(BaseService service) {
        Player player = ((MusicService) service).getController();
        owner.owner
                .pickFragment(player)
                .addAction(new PlaylistSetAction(this, player));
    }
}
