/*
 * Removes a track from the audio library through audio.delete, naming it by track id and owner id,
 * and passes the activity and listener to ActivityActionMethod.
 */
package me.belratro.method.api;

import android.app.Activity;

import me.belratro.listener.ValueListener;
import me.belratro.method.ActivityActionMethod;
import me.belratro.model.Track;

public class RemoveFromLibraryTask extends ActivityActionMethod {
    
    public RemoveFromLibraryTask(Track track, Activity activity, ValueListener listener) {
        super(activity, listener);
        methodName = "audio.delete";
        params.putParam("audio_id", track.getId());
        params.putParam("owner_id", track.getOwnerId());
    }
}
