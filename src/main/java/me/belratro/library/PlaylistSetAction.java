/*
 * Shows a player's current playlist in a list fragment and selects the entry at the player's
 * index, so the list opens on the current track.
 */
package me.belratro.library;

import me.belratro.playlist.Player;

class PlaylistSetAction implements FragmentAction {
    final MusicServiceCallback owner;
    private final Player playlist;

    PlaylistSetAction(MusicServiceCallback owner, Player player) {
        this.owner = owner;
        this.playlist = player;
    }

    @Override
    public void load(AbstractMediaListFragment fragment) {
        fragment.loadPlaylist(playlist);
        fragment.setSelection(playlist.getIndex());
    }
}
