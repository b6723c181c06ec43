/*
 * Timer task that reports the MediaPlayer's position and duration, plus the last buffering
 * percentage, to the Player.
 */
package me.belratro.service;

class PositionRunnable implements Runnable {
	
	final MusicService service;
	
	PositionRunnable(MusicService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.controller.updateProgress(service.player.getCurrentPosition(), service.player.getDuration(), service.bufferedPercent);
	}
}
