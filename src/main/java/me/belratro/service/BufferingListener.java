/*
 * Copies the MediaPlayer's buffering percentage into the service, where the position timer reads
 * it.
 */
package me.belratro.service;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	
	final MusicService service;
	
	BufferingListener(MusicService service) {
		this.service = service;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
		service.bufferedPercent = percent;
	}
}
