/*
 * Requests audio recommendations: audio.getRecommendations in API mode, or the "audio" method with
 * act=get_recommendations and al=1 otherwise.
 */
package me.belratro.method.api;

import me.belratro.method.AbstractCountRequest;

public class AudioRecommendationsRequest extends AbstractCountRequest {
    
    public AudioRecommendationsRequest() {
        super(false, 64L);
        
        if (!apiMode) {
            params.putParam("act", "get_recommendations");
            params.putParam("al", 1);
        }
        
        methodName = apiMode ? "audio.getRecommendations" : "audio";
    }
}
