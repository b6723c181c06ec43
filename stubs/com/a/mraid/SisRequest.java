/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

import org.json.JSONObject;

/**
 * A request to the ad SDK's system information service. The stand-in sends none.
 */
abstract class SisRequest {
	private final long startTime = System.nanoTime();
	private AdMetric latencyEvent;
	private String logTag;
	private String path;

	protected void setLatencyEvent(AdMetric latencyEvent) {
		this.latencyEvent = latencyEvent;
	}

	protected void setLogTag(String logTag) {
		this.logTag = logTag;
	}

	protected void setPath(String path) {
		this.path = path;
	}

	/**
	 * Handles the JSON answer of the service.
	 */
	public abstract void onResponse(JSONObject json);

	/**
	 * The time from the creation of this request until now, under its latency event.
	 */
	protected DurationEvent getLatencyRecord() {
		return new DurationEvent(latencyEvent, TimeUnits.nanosToMillis(System.nanoTime() - startTime));
	}
}
