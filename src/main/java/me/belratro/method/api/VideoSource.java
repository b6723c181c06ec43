/*
 * Loads videos for a user, group or album through video.get. The three-argument constructor passes
 * a null cache flag, and the no-argument one passes true with no ids.
 */
package me.belratro.method.api;

import me.belratro.method.AbstractAlbumRequest;

public class VideoSource extends AbstractAlbumRequest {
    
    private VideoSource(Boolean cacheEnabled, Long userId, Long groupId,
            Long albumId) {
        super(cacheEnabled, userId, groupId, albumId);
        
        methodName = "video.get";
    }
    
    public VideoSource(Long userId, Long groupId, Long albumId) {
        this(null, userId, groupId, albumId);
    }
    
    public VideoSource() {
        this(true, null, null, null);
    }
}
