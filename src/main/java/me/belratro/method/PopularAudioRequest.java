/*
 * Requests popular audio. It passes false and 64 to the parent, then uses an API method name or
 * web-mode act and al parameters, chosen by apiMode.
 */
package me.belratro.method;

public class PopularAudioRequest extends AbstractCountRequest {
	
	public PopularAudioRequest() {
		super(false, 64L);
		if(!apiMode) {
			params.put("act", "get_popular");
			params.put("al", 1);
		}
		methodName = apiMode ? "audio.getPopular" : "audio";
	}
}
