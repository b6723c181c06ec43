/*
 * Loads tracks for a user, group or album: audio.get in API mode, or "audio" with
 * act=load_audios_silent and al=1 otherwise. The three-argument constructor passes a null cache
 * flag, and the no-argument one passes true with no ids.
 */
package me.belratro.method.api;

import me.belratro.method.AbstractAlbumRequest;

public class TrackSource extends AbstractAlbumRequest {
    
    private TrackSource(Boolean cacheEnabled, Long userId, Long groupId,
            Long albumId) {
        super(cacheEnabled, userId, groupId, albumId);
        if (!apiMode) {
            params.putParam("act", "load_audios_silent");
            params.putParam("al", 1);
        }
        methodName = apiMode ? "audio.get" : "audio";
    }
    
    public TrackSource(Long userId, Long groupId, Long albumId) {
        this(null, userId, groupId, albumId);
    }
    
    public TrackSource() {
        this(true, null, null, null);
    }
}
