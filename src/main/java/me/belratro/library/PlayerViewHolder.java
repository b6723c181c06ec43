/*
 * Row holder for player rows, adding a play button and a seek bar.
 */
package me.belratro.library;

import android.widget.Button;
import android.widget.SeekBar;

class PlayerViewHolder extends MediaItemViewHolder {
    Button playButton;
    SeekBar seekBar;
}
