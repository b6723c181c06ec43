/*
 * Lists video albums through video.getAlbums. The public constructor turns caching on and leaves
 * offset, count, user and group null.
 */
package me.belratro.method.api;

import me.belratro.method.AlbumListRequest;

public class VideoAlbumsRequest extends AlbumListRequest {
    
    private VideoAlbumsRequest(boolean cacheEnabled, Integer offset, Integer count, Integer userId,
            Integer groupId) {
        super(cacheEnabled, offset, count, userId, groupId);
        
        methodName = "video.getAlbums";
    }
    
    public VideoAlbumsRequest() {
        this(true, null, null, null, null);
    }
    
}
