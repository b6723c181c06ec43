/*
 * Adds a video through video.add, naming it by video id and owner id, and passes the activity and
 * listener to ActivityActionMethod.
 */
package me.belratro.method.api;

import android.app.Activity;

import me.belratro.listener.ValueListener;
import me.belratro.method.ActivityActionMethod;
import me.belratro.model.VideoItem;

public class AddVideoTask extends ActivityActionMethod {
    
    public AddVideoTask(VideoItem video, Activity activity, ValueListener listener) {
        super(activity, listener);
        methodName = "video.add";
        params.putParam("video_id", video.getId());
        params.putParam("owner_id", video.getOwnerId());
    }
}
