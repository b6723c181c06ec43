/*
 * Request to the /generate_did path. When the response holds a non-empty adId, it records this
 * request's latency against that id.
 */
package com.a.mraid;

import org.json.JSONObject;

class SisGenerateDidRequest extends SisRequest {
	private static final String LOG_TAG = "SISGenerateDIDRequest";
	private static final String PATH = "/generate_did";
	private static final AdMetric latencyEvent = AdMetric.SIS_LATENCY_REGISTER;
	
	public SisGenerateDidRequest() {
		setLatencyEvent(latencyEvent);
		setLogTag(LOG_TAG);
		setPath(PATH);
	}
	
	@Override
	public void onResponse(JSONObject json) {
		// A missing adId becomes an empty string, which skips the recording.
		String did = JsonUtils.getString(json, "adId", "");
		if(did.length() > 0 ) {
			AdSdk.getServices().getLatencyTracker().recordLatency(did, getLatencyRecord());
		}
	}
}
