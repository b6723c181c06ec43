package me.belratro.method.api;

import me.belratro.method.AbstractRequest;
import me.belratro.method.MethodRequest;

public class AudioAlbumsRequest extends AbstractRequest {
    
    private MethodRequest methodRequest;
    
    private AudioAlbumsRequest(boolean groups, Integer offset, Integer count, Integer uid,
            Integer gid) {
        super(groups, offset, count, uid, gid);
        
        // The map filled by the super constructor is replaced by the MethodRequest's own map, so
        // those entries are not sent.
        if (!strictHostCheck) {
            methodRequest = new MethodRequest();
            params = methodRequest.getParams();
        }
        
        // methodRequest exists only when strictHostCheck is false. This branch must stay in step
        // with the one above.
        methodName = strictHostCheck ? "audio.getAlbums" : methodRequest.methodName;
    }
    
    public AudioAlbumsRequest() {
        this(true, null, null, null, null);
    }
    
}
