package me.belratro.playlist;

import android.widget.SeekBar;

/**
 * Seeks the player when the user drags the bar.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final Player player;

	SeekBarListener(Player player) {
		this.player = player;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress set by updateProgress is not fed back to the player.
		if (fromUser) {
			player.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
