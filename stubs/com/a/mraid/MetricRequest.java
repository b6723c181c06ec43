/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * A request to submit the recorded metrics.
 */
interface MetricRequest {

	/**
	 * Called once the metrics are handed on, or when there were none.
	 */
	void complete();
}
