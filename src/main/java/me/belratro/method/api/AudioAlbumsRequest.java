package me.belratro.method.api;

import me.belratro.method.AlbumListRequest;
import me.belratro.method.MethodRequest;

public class AudioAlbumsRequest extends AlbumListRequest {
    
    private MethodRequest methodRequest;
    
    private AudioAlbumsRequest(boolean cacheEnabled, Integer offset, Integer count, Integer userId,
            Integer groupId) {
        super(cacheEnabled, offset, count, userId, groupId);
        
        // The map filled by the super constructor is replaced by the MethodRequest's own map, so
        // those entries are not sent.
        if (!apiMode) {
            methodRequest = new MethodRequest();
            params = methodRequest.getParams();
        }
        
        // methodRequest exists only when apiMode is false. This branch must stay in step
        // with the one above.
        methodName = apiMode ? "audio.getAlbums" : methodRequest.methodName;
    }
    
    public AudioAlbumsRequest() {
        this(true, null, null, null, null);
    }
    
}
