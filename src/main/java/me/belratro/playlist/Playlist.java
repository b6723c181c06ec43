/*
 * An observable list of MediaItems filled from an AbstractCountRequest. start and loadMore run the
 * source with a LoadCallback, which adds the results, and every change to the list notifies LIST.
 * total holds the count the source reports, so hasMore can tell whether loadMore has more to
 * fetch. applyOption changes a search option on the shared source and loads a new playlist of the
 * same kind.
 */
package me.belratro.playlist;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Observable;

import me.belratro.App;
import me.belratro.StringIds;
import me.belratro.listener.CountingListener;
import me.belratro.method.AbstractCountRequest;
import me.belratro.method.SearchMethod;
import me.belratro.method.api.AudioSearchMethod;
import me.belratro.method.api.VideoSearchMethod;
import me.belratro.model.ItemList;
import me.belratro.model.MediaItem;

public abstract class Playlist extends Observable {
	
	static String savedLabel = App.getAppContext()
			.getString(StringIds.saved);
	private ArrayList<MediaItem> items = new ArrayList<MediaItem>();
	private long total;
	AbstractCountRequest source;
	
	public Playlist(AbstractCountRequest source) {
		this.source = source;
	}
	
	public void addAll(ItemList tracks) {
		items.addAll(tracks);
		// A page of 20 with a reported total of 150 sets total to 150. An empty page sets total to
		// the current size, so hasMore turns false.
		total = tracks.size() != 0
				? tracks.getTotal() : size();
		setChanged();
		notifyObservers(PlayerEvent.LIST);
	}
	
	public void removeItem(MediaItem item){
		items.remove(item);
		setChanged();
		notifyObservers(PlayerEvent.LIST);
	}
	
	public void removeAt(int index){
		items.remove(index);
		setChanged();
		notifyObservers(PlayerEvent.LIST);
	}
	
	public MediaItem getItem(int position) {
		return items.get(position);
	}
	
	public void clear() {
		items.clear();
		setChanged();
		notifyObservers(PlayerEvent.LIST);
	}
	
	public int size() {
		return items.size();
	}
	
	public boolean hasMore() {
		return size() < total;
	}
	
	public void save() {
		// Marks items that have downloaded files, then notifies observers so rows redraw.
		source.markDownloadedFiles(items);
		setChanged();
		notifyObservers(PlayerEvent.LIST);
	}
	
	public void start(Activity activity, CountingListener listener) {
		loadItems(activity, listener);
	}
	
	public void loadMore(Activity activity, CountingListener listener){
		// The offset is the number of items already loaded: 40 loaded gives offset 40, so the next
		// page follows on.
		source.setOffset(size());
		loadItems(activity, listener);
	}
	
	void applyOption(String key, Activity activity, CountingListener listener,
			int value) {
		// Each key needs a source of the matching type: "sort" needs a SearchMethod, "duration"
		// and "hd" need a VideoSearchMethod; otherwise the cast throws ClassCastException.
		switch (key) {
		case "sort":
			((SearchMethod)source).setSort(value);
			break;
		case "duration":
			((VideoSearchMethod) source).setDurationFilter(value);
			break;
		case "hd":
			((VideoSearchMethod) source).setHd(value);
			break;
		default:
			break;
		}
		Playlist newList = null;
		if (this instanceof SortedPlaylist) {
			newList = new SortedPlaylist((AudioSearchMethod) source);
		} else if (this instanceof HdVideoItem) {
			newList = new HdVideoItem((VideoSearchMethod) source);
		}
		// The new list is what gets loaded, and LoadCallback hands it to the listener; this
		// playlist is left as it is.
		newList.loadItems(activity, listener);
	}
	
	private void loadItems(Activity activity, CountingListener listener) {
		source.start(activity, new LoadCallback(this, listener));
	}
	
	/**
	 * The byte is widened to an int option value.
	 */
	void sortBy(Activity activity, CountingListener listener, byte sort) {
		applyOption("sort", activity, listener, sort);
	}
}
