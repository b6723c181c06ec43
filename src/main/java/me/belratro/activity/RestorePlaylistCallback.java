/*
 * Restores the saved playlist on the music tab once that tab is ready, for Main's restore-playlist
 * intent.
 */
package me.belratro.activity;

import me.belratro.library.MusicTabFragment;

class RestorePlaylistCallback implements MusicReadyCallback {

    final Main mainActivity;

    RestorePlaylistCallback(Main main) {
        mainActivity = main;
    }

    @Override
    public void onMusicReady(MusicTabFragment musicFragment) {
        musicFragment.restorePlaylist();
    }
}
