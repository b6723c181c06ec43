/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

import java.util.ArrayList;

/**
 * Gathers metric sets into one payload for a MetricRequest.
 */
class MetricBatch {
	private final MetricRequest request;
	private final ArrayList records = new ArrayList();

	MetricBatch(MetricRequest request) {
		this.request = request;
	}

	/**
	 * True when the current metric set of MetricsManager holds records to submit.
	 */
	boolean hasMetrics() {
		return !MetricsManager.getInstance().getMetrics().isEmpty();
	}

	void addMetrics(MetricListener metrics) {
		records.addAll(metrics.getRecords());
	}

	MetricPayload toPayload() {
		return new MetricPayload(request, records);
	}
}
