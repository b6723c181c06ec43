/*
 * Metric record that pairs an event with a timestamp in milliseconds.
 */
package com.a.mraid;

class TimestampEvent extends EventRecord {
	public final long timestampMs;
	
	public TimestampEvent(AdMetric event, long timestampMs) {
		super(event);
		this.timestampMs = timestampMs;
	}
}
