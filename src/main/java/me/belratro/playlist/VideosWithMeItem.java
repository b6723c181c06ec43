/*
 * Video playlist backed by UserVideosRequest and named by the videos_with_me string, which is read
 * once when the class loads.
 */
package me.belratro.playlist;

import me.belratro.App;
import me.belratro.StringIds;
import me.belratro.method.api.UserVideosRequest;

public class VideosWithMeItem extends BaseVideoItem {

    public static final String VIDEOS_WITH_ME = App.getAppContext().getString(StringIds.videos_with_me);

    public VideosWithMeItem() {
        super(new UserVideosRequest());
    }

    @Override
    public String toString() {
        return VIDEOS_WITH_ME;
    }
}
