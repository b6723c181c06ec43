/*
 * DownloadFile for one media item whose completion callback, a DownloadDoneCallback, saves the
 * given playlist.
 */
package me.belratro.library;

import android.app.Activity;

import me.belratro.method.DownloadFile;
import me.belratro.model.MediaItem;
import me.belratro.playlist.Playlist;

class DownloadFileTask extends DownloadFile {

	public DownloadFileTask(MediaItem item, Activity activity, Playlist playlist) {

		super(item, activity, new DownloadDoneCallback(playlist));
	}
}
