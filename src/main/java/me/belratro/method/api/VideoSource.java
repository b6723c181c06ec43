package me.belratro.method.api;

import me.belratro.method.AbstractAlbumRequest;

public class VideoSource extends AbstractAlbumRequest {
    
    private VideoSource(Boolean isAlbum, Long albumId, Long userId,
            Long offset) {
        super(isAlbum, albumId, userId, offset);
        
        // Uses video.get in both modes. Unlike TrackSource, this class has no web-mode parameters.
        methodName = "video.get";
    }
    
    public VideoSource(Long albumId, Long userId, Long offset) {
        this(null, albumId, userId, offset);
    }
    
    public VideoSource() {
        this(true, null, null, null);
    }
}
