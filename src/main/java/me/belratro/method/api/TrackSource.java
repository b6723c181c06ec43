package me.belratro.method.api;

import me.belratro.method.AbstractAlbumRequest;

public class TrackSource extends AbstractAlbumRequest {
    
    private TrackSource(Boolean isAlbum, Long albumId, Long userId,
            Long offset) {
        super(isAlbum, albumId, userId, offset);
        // The generic web endpoint "audio" needs act and al=1 to return the track list.
        if (!strictHostCheck) {
            params.putParam("act", "load_audios_silent");
            params.putParam("al", 1);
        }
        // Both modes keep the parameters set by the super constructor.
        methodName = strictHostCheck ? "audio.get" : "audio";
    }
    
    public TrackSource(Long albumId, Long userId, Long offset) {
        this(null, albumId, userId, offset);
    }
    
    public TrackSource() {
        this(true, null, null, null);
    }
}
