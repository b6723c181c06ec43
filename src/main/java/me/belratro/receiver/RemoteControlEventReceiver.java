package me.belratro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.belratro.service.MusicService;

/**
 * Receives media button broadcasts before Lollipop and hands them to the music service.
 */
public class RemoteControlEventReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			MusicService.handleMediaButton(context, intent);
		}
	}
}
