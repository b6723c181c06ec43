/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * Sends one payload. The stand-in has no metrics server: it sends nothing and completes the
 * request.
 */
class MetricSendTask implements Runnable {
	private final MetricsManager manager;
	private final MetricPayload payload;

	MetricSendTask(MetricsManager manager, MetricPayload payload) {
		this.manager = manager;
		this.payload = payload;
	}

	@Override
	public void run() {
		Logger.debug(MetricsManager.LOG_TAG, "METRIC " + payload.records.size() + " records not sent");
		payload.request.complete();
	}
}
