/*
 * Handles a video resolved by a VideoDownloadTask started from the item menu, under the inherited
 * progress dialog. If the dialog was cancelled, the result is dropped.
 */
package me.belratro.library;

import android.app.AlertDialog;

import me.belratro.StringIds;
import me.belratro.model.VideoItem;

class DownloadTask extends ProgressTask {

    final MenuActionListener menuListener;

    DownloadTask(MenuActionListener menuActionListener, VideoListFragment videoListFragment) {
        super(videoListFragment);
        menuListener = menuActionListener;
    }

    @Override
    public void deliver(Object o) {
        onResolved((VideoItem) o);
    }

    public void onResolved(VideoItem video) {
        if (!cancelled) {
            // A video reporting hasName goes to DownloadFileTask together with the fragment's
            // playlist. Any other video gets a message dialog with only an OK button.
            if (video.hasName()) {
                new DownloadFileTask(video, menuListener.parent.adapter.videoFragment.activity,
                        menuListener.parent.adapter.videoFragment.playlist).execute2();
            } else {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(menuListener.parent.adapter.videoFragment.activity);
                builder.setMessage(StringIds.unable_to_download);
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
        }
    }
}
