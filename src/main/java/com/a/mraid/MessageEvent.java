/*
 * Metric record that pairs an event with a text message.
 */
package com.a.mraid;

class MessageEvent extends EventRecord {
	public final String message;

	public MessageEvent(AdMetric event, String message) {
		super(event);
		this.message = message;
	}
}
