package me.belratro.method;

public class PopularAudioRequest extends AbstractCountRequest {
	
	public PopularAudioRequest() {
		super(false, Long.valueOf(64L));
		// Web mode calls the audio endpoint with act=get_popular; mobile mode uses the API method.
		if(!strictHostCheck) {
			params.put("act", "get_popular");
			params.put("al", Integer.valueOf(1));
		}
		methodName = strictHostCheck ? "audio.getPopular" : "audio";
	}
}
