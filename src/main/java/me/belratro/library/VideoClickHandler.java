/*
 * Finishes a click on a video that first had to be resolved, unless the progress dialog was
 * cancelled. A video reporting hasName opens through its own view intent. Otherwise the page URL
 * opens in a browser, behind a confirmation dialog when the "video_warning" preference is true (it
 * defaults to false).
 */
package me.belratro.library;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Html;

import me.belratro.StringIds;
import me.belratro.model.VideoItem;

class VideoClickHandler extends ProgressTask {

    private final VideoItem item;

    VideoClickHandler(VideoListFragment videoListFragment, VideoItem video) {
        super(videoListFragment);
        item = video;
    }

    @Override
    public void deliver(Object o) {
        handleClick((VideoItem) o);
    }

    public void handleClick(VideoItem video) {
        if (!cancelled) {
            if (video.hasName()) {
                fragment.activity.startActivity(video.createViewIntent());
            } else {
                if (PreferenceManager
                        .getDefaultSharedPreferences(fragment.activity)
                        .getBoolean("video_warning", false)) {
                    // ask before opening the video on its external site
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
                    String url = video.getUrl();
                    String host = Uri.parse(url).getHost();
                    String[] hostParts = host.split("\\.");
                    String domain = hostParts[hostParts.length - 2] + "." + hostParts[hostParts.length - 1];
                    // The domain is underlined through HTML after the watch_on text.
                    builder.setMessage(Html.fromHtml(fragment.activity.getString(StringIds.watch_on) + " <u>" + domain + "</u>"));
                    builder.setPositiveButton(android.R.string.ok, new OpenLinkListener(this));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                } else {
                    openInBrowser();
                }
            }
        }
    }

    /**
     * Uses the item given to the constructor, not the value delivered to handleClick.
     */
    final void openInBrowser() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(item.getUrl()));
        fragment.activity.startActivity(intent);
    }
}
