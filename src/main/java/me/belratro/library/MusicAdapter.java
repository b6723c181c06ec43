/*
 * Music version of the list adapter that adds playback controls and a bitrate label to each row.
 * getView compares each row's position with the player's current index. The current row shows a
 * spinner while preparing, otherwise a play or pause button, plus a bound seek bar; other rows
 * show a plain play button. Bitrates are cached in a map of track id to value shared through
 * getState, and only PLAYBACK and LIST events redraw the list.
 */
package me.belratro.library;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Observable;

import me.belratro.DrawableResources;
import me.belratro.ViewIds;
import me.belratro.model.Track;
import me.belratro.playlist.Player;
import me.belratro.playlist.PlayerEvent;

class MusicAdapter extends MediaAdapter {

	final MusicListFragment musicFragment;


	@Override
	protected Object createState() {
		return createCache();
	}

	/**
	 * The same object as fragment.playlist, cast to Player, so a music playlist must be a Player.
	 */
	Player player;
	/**
	 * A single spinner for the whole adapter, so only one row can show it at a time.
	 */
	private ProgressBar progressBar;

	public MusicAdapter(MusicListFragment fragment) {
		super(fragment);
		this.musicFragment = fragment;
		this.player = (Player)fragment.playlist;

		LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		loadingParams.gravity = Gravity.CENTER;
		this.progressBar = new ProgressBar(fragment.activity);
		this.progressBar.setLayoutParams(loadingParams);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		View rowView = super.getView(position, view, parent);

		PlayerViewHolder holder = (PlayerViewHolder) rowView.getTag();

		Track item = (Track) getPlaylistItem(position);
		// Listeners are set again on every bind, because a recycled row may now show a different
		// track and position.
		holder.menu.setOnClickListener(new ItemMenuClickListener(this, item, position));

		if (player.getIndex() == position) {
			if (player.isPreparing()) {
				showProgress(rowView);
			} else {
				showPlayButton(rowView);
				holder.playButton.setBackgroundResource(
						player.isPlaying() ? DrawableResources.pause : DrawableResources.play
				);
			}
			holder.seekBar.setVisibility(View.VISIBLE);
			// Only the current row's seek bar is bound to the player.
			player.bindSeekBar(holder.seekBar);
		} else {
			showPlayButton(rowView);
			holder.playButton.setBackgroundResource(DrawableResources.play);
			holder.seekBar.setVisibility(View.GONE);
		}
		holder.playButton.setOnClickListener(new ServiceStartListener(this, position));

		// A duration of zero skips the bitrate label entirely.
		int duration = item.getDuration();

		if (duration != 0) {
			long id = item.getId();
			HashMap<Long, Integer> bitrates = (HashMap<Long, Integer>) getState();
			Integer bitrate = bitrates.get(id);

			// A cached positive bitrate is shown. Zero means pending or unknown and stays hidden.
			if (bitrate != null) {
				if (bitrate > 0) {
					holder.label.setVisibility(View.VISIBLE);
					holder.label.setText("" + bitrate);
				} else {
					holder.label.setVisibility(View.GONE);
				}
			} else {
				// The id is marked before the task starts, so rows redrawn in the meantime find 0
				// and start no second lookup. For example, id 42 is missing, so 0 is stored and
				// the label is hidden; a later bind that finds 320 shows "320".
				bitrates.put(id, 0);
				holder.label.setVisibility(View.GONE);

				new ContentLengthTask(this, item, bitrates, id, duration).start();
			}
		} else {
			holder.label.setVisibility(View.GONE);
		}

		return rowView;
	}

	private void showProgress(View rowView) {
		swapView(rowView, progressBar);
	}

	private void showPlayButton(View rowView) {
		PlayerViewHolder holder = (PlayerViewHolder) rowView.getTag();
		swapView(rowView, holder.playButton);
	}


	// Replaces the first child of the row's layout unless the view is already attached
	private void swapView(View rowView, View newView) {
		// A view that is already attached, such as the spinner in another row or this row's own
		// button, is left where it is.
		if (newView.getParent() == null) {
			LinearLayout linearLayout = (LinearLayout) rowView.findViewById(ViewIds.linear_layout);
			// Index 0 of linear_layout is the slot for the play control.
			linearLayout.removeViewAt(0);
			linearLayout.addView(newView, 0);
		}
	}


	@Override
	public void update(Observable o, Object arg) {

		// The argument must be a PlayerEvent. Event kinds other than the two below are ignored and
		// do not redraw the list.
		PlayerEvent playerEvent = (PlayerEvent) arg;
		switch (playerEvent) {
			case PLAYBACK:
			case LIST:
				super.update(o, arg);
				break;
			default:
				break;
		}
	}

	@SuppressLint("UseSparseArrays")
	protected HashMap createCache() {
		return new HashMap();
	}
}
