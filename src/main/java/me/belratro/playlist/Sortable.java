/*
 * Playlists that can reload themselves under a sort value given as a byte.
 */
package me.belratro.playlist;

import android.app.Activity;

import me.belratro.listener.CountingListener;

public interface Sortable {
	
	void sortBy(Activity activity, CountingListener listener, byte value);

}
