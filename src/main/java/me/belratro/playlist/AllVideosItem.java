/*
 * Video playlist backed by a default VideoSource and named by the all_videos string.
 */
package me.belratro.playlist;

import me.belratro.App;
import me.belratro.StringIds;
import me.belratro.method.api.VideoSource;

public class AllVideosItem extends BaseVideoItem {

    /**
     * Read once when the class loads, so the app context must exist by then.
     */
    private static final String ALL_VIDEOS = App.getAppContext().getString(StringIds.all_videos);

    public AllVideosItem() {
        super(new VideoSource());
    }

    @Override
    public String toString() {
        return ALL_VIDEOS;
    }
}
