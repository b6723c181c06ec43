/*
 * Applies audio focus changes to the player last seen by its AudioFocusObserver. Regaining focus
 * resumes at full volume, a permanent loss pauses, and a duckable loss drops the volume to 0.1.
 */
package me.belratro.playlist;

import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;

import me.belratro.VkLog;

class FocusChangeListener implements OnAudioFocusChangeListener {
	
	final AudioFocusObserver observer;
	
	FocusChangeListener(AudioFocusObserver owner) {
		observer = owner;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		VkLog.log(focusChange);
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			// play goes through Player.applyState, so it has no effect while the player is
			// Preparing.
			observer.player.play();
			observer.player.setVolume(1f);
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			observer.player.pause();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			observer.player.setVolume(0.1f);
			break;
		// Removing the observer keeps this pause from abandoning focus; re-adding it lets later
		// Playing events request focus again.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			//Пауза без этого наблюдателя, чтобы не отдавать фокус до его возвращения
			observer.player.deleteObserver(observer);
			observer.player.pause();
			observer.player.addObserver(observer);
			break;
		}
	}
	
}
