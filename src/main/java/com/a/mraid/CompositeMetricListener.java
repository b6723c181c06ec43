/*
 * Passes each metric callback on to every listener in a list, in list order and with the same
 * arguments.
 */
package com.a.mraid;

import java.util.ArrayList;
import java.util.Iterator;

class CompositeMetricListener extends MetricListener {
	private final ArrayList listeners;
	
	/**
	 * Keeps the caller's list itself rather than a copy, so listeners added to or removed from it
	 * later change who gets notified.
	 */
	public CompositeMetricListener(ArrayList listeners) {
		this.listeners = listeners;
	}
	
	//
	// MetricListener implementation
	//
	@Override
	public void onStart(AdMetric metric) {
		// With an empty list each callback does nothing; an exception from one listener ends the
		// loop, so the listeners after it miss that call.
		for(Iterator i = listeners.iterator(); i.hasNext();) {
			MetricListener l = (MetricListener)i.next();
			l.onStart(metric);
		}
	}

	@Override
	public void onMessage(AdMetric metric, String msg) {
		for(Iterator i = listeners.iterator(); i.hasNext();) {
			MetricListener l = (MetricListener)i.next();
			l.onMessage(metric, msg);
		}
	}
	
	@Override
	public void onStartWithDuration(AdMetric metric, long ms) {
		for(Iterator i = listeners.iterator(); i.hasNext();) {
			MetricListener l = (MetricListener)i.next();
			l.onStartWithDuration(metric, ms);
		}
	}

	@Override
	public void onEndWithDuration(AdMetric metric, long ms) {
		for(Iterator i = listeners.iterator(); i.hasNext();) {
			MetricListener l = (MetricListener)i.next();
			l.onEndWithDuration(metric, ms);
		}
	}

	@Override
	public void onEnd(AdMetric metric) {
		for(Iterator i = listeners.iterator(); i.hasNext();) {
			MetricListener l = (MetricListener)i.next();
			l.onEnd(metric);
		}
	}

	@Override
	public void onTick(AdMetric metric, long ms) {
		for(Iterator i = listeners.iterator(); i.hasNext();) {
			MetricListener l = (MetricListener)i.next();
			l.onTick(metric, ms);
		}
	}

	@Override
	public void onStop(AdMetric metric) {
		for(Iterator i = listeners.iterator(); i.hasNext();) {
			MetricListener l = (MetricListener)i.next();
			l.onStop(metric);
		}
	}
}
