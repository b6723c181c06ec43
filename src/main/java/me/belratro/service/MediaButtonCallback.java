/*
 * Sends media button events from the Lollipop media session to MusicService.handleMediaButton;
 * returning true consumes them.
 */
package me.belratro.service;

import android.content.Intent;
import android.media.session.MediaSession;

class MediaButtonCallback extends MediaSession.Callback {
	
	final MusicService service;
	
	MediaButtonCallback(MusicService service) {
		this.service = service;
	}
	
	@Override
	public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
		MusicService.handleMediaButton(service.getApplicationContext(), mediaButtonEvent);
		return true;
	}
}
