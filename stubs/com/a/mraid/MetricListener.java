/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One set of metric records. Times are in milliseconds; a timer yields a DurationEvent when it
 * ends.
 */
class MetricListener {
	private final ArrayList records = new ArrayList();
	private final HashMap startTimes = new HashMap();

	/**
	 * Starts the timer of the metric now.
	 */
	public void onStart(AdMetric metric) {
		onStartWithDuration(metric, System.currentTimeMillis());
	}

	public void onMessage(AdMetric metric, String msg) {
		records.add(new MessageEvent(metric, msg));
	}

	/**
	 * Starts the timer of the metric at the given time.
	 */
	public void onStartWithDuration(AdMetric metric, long ms) {
		startTimes.put(metric, Long.valueOf(ms));
	}

	/**
	 * Ends the timer of the metric at the given time. A timer never started records nothing.
	 */
	public void onEndWithDuration(AdMetric metric, long ms) {
		Long start = (Long) startTimes.remove(metric);
		if (start != null) {
			records.add(new DurationEvent(metric, ms - start.longValue()));
		}
	}

	/**
	 * Ends the timer of the metric now.
	 */
	public void onEnd(AdMetric metric) {
		onEndWithDuration(metric, System.currentTimeMillis());
	}

	/**
	 * Records a duration measured elsewhere.
	 */
	public void onTick(AdMetric metric, long ms) {
		records.add(new DurationEvent(metric, ms));
	}

	/**
	 * Stops the timer of the metric now, recorded as onEnd does.
	 */
	public void onStop(AdMetric metric) {
		onEnd(metric);
	}

	public void stopTimer(AdMetric metric) {
		onStop(metric);
	}

	boolean isEmpty() {
		return records.isEmpty();
	}

	ArrayList getRecords() {
		return records;
	}
}
