/*
 * Once asynchronous preparation finishes, tells the Player to play the new track from its start.
 */
package me.belratro.service;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	
	final MusicService service;
	
	PreparedListener(MusicService service) {
		this.service = service;
	}
	
	@Override
	public void onPrepared(MediaPlayer player) {
		service.controller.playFromStart();
	}
}
