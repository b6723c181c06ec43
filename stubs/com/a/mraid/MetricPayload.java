/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

import java.util.ArrayList;

/**
 * The records of a MetricBatch and the request they answer.
 */
class MetricPayload {
	final MetricRequest request;
	final ArrayList records;

	MetricPayload(MetricRequest request, ArrayList records) {
		this.request = request;
		this.records = records;
	}
}
