/*
 * Video list screen. Clicking a video that has a file opens it directly. Any other video is
 * resolved by a VideoDownloadTask first and then handled by VideoClickHandler under a progress
 * dialog.
 */
package me.belratro.library;

import android.view.View;
import android.widget.ListView;

import me.belratro.method.VideoDownloadTask;
import me.belratro.model.VideoItem;

public class VideoListFragment extends AbstractMediaListFragment {

    public static final String TAG = VideoListFragment.class.getName();

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        VideoItem video = (VideoItem) listView.getItemAtPosition(position);
        if (video.hasFile()) {
            activity.startActivity(video.createViewIntent());
        } else {
            new VideoDownloadTask(video, activity,
                    new VideoClickHandler(this, video)).execute2();
        }
    }
}
