package me.belratro.activity;

import me.belratro.library.MusicTabFragment;

/**
 * Called with the music fragment once it exists, so work can wait until the tab is ready.
 */
interface MusicReadyCallback {

    void onMusicReady(MusicTabFragment musicFragment);
}
