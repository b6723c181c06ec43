/*
 * Base list adapter that draws one row per item of the owning fragment's playlist and reads the
 * count, items and ids straight from it. getView inflates the video or music row layout and fills
 * a matching view holder once, stored as the row's tag. On every call it sets the title, duration
 * and downloaded marker. As an Observer it redraws all rows on any notification, and getState
 * gives subclasses a lazily created object shared through the fragment's grandparent.
 */
package me.belratro.library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import me.belratro.LayoutIds;
import me.belratro.ViewIds;
import me.belratro.model.MediaItem;

abstract class MediaAdapter extends BaseAdapter implements Observer {

	protected LayoutInflater inflater;
	final AbstractMediaListFragment fragment;
	/**
	 * Filled lazily by getState and null until its first call.
	 */
	private Object cache;

	@Override
	public Object getItem(int position) {

		return getPlaylistItem(position);
	}

	MediaAdapter(AbstractMediaListFragment fragment) {
		super();
		this.fragment = fragment;
		inflater = fragment.activity.getLayoutInflater();
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {

		MediaItemViewHolder holder = null;

		if (null == view) {
			// Stays 0 for a subclass that is neither the video nor the music adapter.
			int layoutId = 0;
			if (this instanceof VideoListAdapter) {
				layoutId = LayoutIds.list_row_video;
			} else if (this instanceof MusicAdapter) {
				layoutId = LayoutIds.list_row_music;
			}
			view = inflater.inflate(layoutId, parent, false);

			// The holder type must match the layout, because subclasses cast the tag back;
			// MusicAdapter, for example, casts it to PlayerViewHolder.
			if (this instanceof VideoListAdapter) {
				holder = new ThumbnailViewHolder();
				((ThumbnailViewHolder) holder).thumbnail = (ImageView) view.findViewById(ViewIds.preview);
			} else if (this instanceof MusicAdapter) {

				holder = new PlayerViewHolder();
				((PlayerViewHolder) holder).playButton = (Button) view.findViewById(ViewIds.playpause);
				((PlayerViewHolder) holder).seekBar = (SeekBar) view.findViewById(ViewIds.seekbar);
			}

			holder.label = (TextView) view.findViewById(ViewIds.label);
			holder.menu = view.findViewById(ViewIds.menu);
			holder.title = (TextView) view.findViewById(ViewIds.title);
			holder.duration = (TextView) view.findViewById(ViewIds.duration);
			holder.downloaded = view.findViewById(ViewIds.downloaded);
			view.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the view lookups are not repeated.
			holder = (MediaItemViewHolder) view.getTag();
		}

		MediaItem item = getPlaylistItem(position);
		holder.title.setText(item.getTitle());
		holder.duration.setText(item.getDurationText());
		// GONE rather than INVISIBLE, so the marker takes no space for items that have no local
		// file.
		holder.downloaded.setVisibility(item.hasFile() ? View.VISIBLE : View.GONE);

		return view;
	}

	public MediaItem getPlaylistItem(int position) {
		// Positions map directly to playlist indices, so fragment.playlist must be set before the
		// list asks for rows.
		return fragment.playlist.getItem(position);
	}

	@Override
	public int getCount() {
		return fragment.playlist.size();
	}

	@Override
	public long getItemId(int position) {

		return getPlaylistItem(position).getId();
	}

	@Override
	public void update(Observable o, Object arg) {
		notifyDataSetChanged();
	}

	// Shared state is kept on the grandparent fragment so it survives adapter re-creation
	protected Object getState() {
		if (null == cache) {
			// The casts assume the fragment sits two levels below a BaseListFragment. The first
			// call adopts the state stored there, or creates new state and stores it, so later
			// adapters reuse it.
			BaseListFragment listFragment = (BaseListFragment) fragment.getParentFragment().getParentFragment();
			cache = listFragment.getSharedState();
			if (null == cache) {
				cache = createState();
				listFragment.setSharedState(cache);
			}
		}
		return cache;
	}

	/**
	 * Called at most once per adapter, and only when the grandparent has no state yet.
	 */
	protected abstract Object createState();
}
