/*
 * Passes MediaPlayer errors to the service's Player and returns true, so the completion listener
 * is not called.
 */
package me.belratro.service;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
	
	final MusicService service;
	
	ErrorListener(MusicService service) {
		this.service = service;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		service.controller.onError(what, extra);
		return true;
	}
}
