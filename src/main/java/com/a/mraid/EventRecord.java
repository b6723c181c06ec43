/*
 * Base record holding the metric event, extended by the count, duration, message, size and
 * timestamp records.
 */
package com.a.mraid;

class EventRecord {
	public final AdMetric event;
	
	public EventRecord(AdMetric event) {
		this.event = event;
	}
}
