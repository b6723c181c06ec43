package me.belratro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Pauses playback when the audio is about to become noisy, e.g. the headphones are unplugged.
 */
class NoisyReceiver extends BroadcastReceiver {

	final MusicService service;

	NoisyReceiver(MusicService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
			service.controller.pause();
		}
	}
}
