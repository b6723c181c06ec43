/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * The services of the ad SDK.
 */
final class AdSdk {
	private static final AdSdk services = new AdSdk();
	private final LatencyTracker latencyTracker = new LatencyTracker();

	static AdSdk getServices() {
		return services;
	}

	LatencyTracker getLatencyTracker() {
		return latencyTracker;
	}

	/**
	 * Adds the latencies of the service requests to the current metric set.
	 */
	static class LatencyTracker {

		void recordLatency(String did, DurationEvent record) {
			MetricsManager.getInstance().getMetrics().onTick(record.event, record.durationMs);
		}
	}
}
