package me.belratro.playlist;

import android.app.Activity;

import me.belratro.listener.CountingListener;
import me.belratro.method.VideoSearchPreferences;
import me.belratro.method.api.VideoSearchMethod;

/**
 * Video search playlist item. Both filters pass a fixed key string plus the row index to
 * applyOption.
 */
public class HdVideoItem extends BaseVideoItem implements Sortable {

    /**
     * A bare name is wrapped in VideoSearchPreferences, so both constructors end in the
     * VideoSearchMethod one.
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

    public void filterByDuration(Activity activity, CountingListener listener, int index) {
        applyOption("duration", activity, listener, index);
    }

    public void filterByQuality(Activity activity, CountingListener listener, int index) {
        applyOption("hd", activity, listener, index);
    }

    @Override
    public String toString() {
        return null;
    }
}
