/*
 * When a track finishes playing, tells the service's Player to move to the next track.
 */
package me.belratro.service;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	
	final MusicService service;
	
	CompletionListener(MusicService service) {
		this.service = service;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		service.controller.next();
	}
}
