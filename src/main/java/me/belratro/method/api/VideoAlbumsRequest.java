package me.belratro.method.api;

import me.belratro.method.AbstractRequest;

public class VideoAlbumsRequest extends AbstractRequest {
    
    private VideoAlbumsRequest(boolean groups, Integer offset, Integer count, Integer uid,
            Integer gid) {
        super(groups, offset, count, uid, gid);
        
        // Uses the same method name in both modes, unlike AudioAlbumsRequest.
        methodName = "video.getAlbums";
    }
    
    public VideoAlbumsRequest() {
        this(true, null, null, null, null);
    }
    
}
