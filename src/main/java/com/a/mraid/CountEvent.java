/*
 * Metric record that pairs an event with a count.
 */
package com.a.mraid;

class CountEvent extends EventRecord {
	public final int count;
	
	public CountEvent(AdMetric event, int count) {
		super(event);
		this.count = count;
	}
}
