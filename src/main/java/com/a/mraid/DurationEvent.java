/*
 * Metric record that pairs an event with a duration in milliseconds.
 */
package com.a.mraid;

class DurationEvent extends EventRecord {
	public final long durationMs;
	
	public DurationEvent(AdMetric event, long durationMs) {
		super(event);
		this.durationMs = durationMs;
	}
	
}
