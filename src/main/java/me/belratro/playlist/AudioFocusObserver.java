/*
 * Ties system audio focus to a Player's state. On a PLAYBACK event, Playing requests music focus,
 * while Stopped or Paused abandons it; Preparing and other events change nothing. The player that
 * last notified is kept so FocusChangeListener can act on it.
 */
package me.belratro.playlist;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;

import java.util.Observable;
import java.util.Observer;

import me.belratro.App;

class AudioFocusObserver implements Observer {
	
	private static AudioManager audioManager = (AudioManager) App.getAppContext()
			.getSystemService(Context.AUDIO_SERVICE);
	private OnAudioFocusChangeListener focusListener = new FocusChangeListener(this);
	Player player;

	@Override
	public void update(Observable observable, Object arg) {
		player = (Player) observable;
		switch ((PlayerEvent)arg) {
		case PLAYBACK:
			switch (player.getState()) {
			case Stopped:
			case Paused:
				audioManager.abandonAudioFocus(focusListener);
				break;
			case Playing:
				audioManager.requestAudioFocus(focusListener,
						AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

}
