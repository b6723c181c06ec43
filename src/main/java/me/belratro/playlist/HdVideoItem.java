package me.belratro.playlist;

import android.app.Activity;

import me.belratro.listener.CountingListener;
import me.belratro.method.VideoSearchPreferences;
import me.belratro.method.api.VideoSearchMethod;

/**
 * Video search playlist item. Both play variants pass a fixed key string plus the row index to
 * playVideo.
 */
public class HdVideoItem extends BaseVideoItem implements Sortable {

    /**
     * A bare name is wrapped in VideoSearchPreferences, so both constructors end in the
     * VideoRequest one.
     */
    public HdVideoItem(String name) {
        this(new VideoSearchPreferences(name));
    }

    public HdVideoItem(VideoSearchMethod request) {
        super(request);
    }

    @Override
    public void sortBy(Activity activity, CountingListener listener, byte mode) {
        super.sortBy(activity, listener, mode);
    }

    public void playWithDuration(Activity activity, CountingListener listener, int index) {
        applyOption("duration", activity, listener, index);
    }

    public void playHd(Activity activity, CountingListener listener, int index) {
        applyOption("hd", activity, listener, index);
    }

    @Override
    public String toString() {
        return null;
    }
}
