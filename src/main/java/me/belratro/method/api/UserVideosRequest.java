/*
 * Requests a user's videos through video.getUserVideos. The public constructor passes a null uid
 * to putParam.
 */
package me.belratro.method.api;

import me.belratro.method.AbstractCountRequest;

public class UserVideosRequest extends AbstractCountRequest {
    
    private UserVideosRequest(Long uid) {
        params.putParam("uid", uid);
        
        methodName = "video.getUserVideos";
    }
    
    public UserVideosRequest() {
        this(null);
    }
}
