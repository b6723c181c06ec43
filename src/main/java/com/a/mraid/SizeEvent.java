/*
 * Metric record that pairs an event with a size in bytes.
 */
package com.a.mraid;

class SizeEvent extends EventRecord {
	public final long sizeBytes;
	
	public SizeEvent(AdMetric event, long sizeBytes) {
		super(event);
		this.sizeBytes = sizeBytes;
	}
}
