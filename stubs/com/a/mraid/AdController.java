/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

import android.webkit.WebView;

/**
 * Controls the ad of an AdContainerView. The stand-in receives no ad, so it renders, expands and
 * closes nothing.
 */
class AdController {

	/**
	 * Nothing to render: the stand-in receives no ad content.
	 */
	void renderAd() {
	}

	/**
	 * The metric set that records the timings of the ad.
	 */
	MetricListener getMetrics() {
		return MetricsManager.getInstance().getMetrics();
	}

	/**
	 * The stand-in renders no ad view.
	 */
	WebView getAdView() {
		return null;
	}

	/**
	 * Never EXPANDED: the stand-in has no ad to expand.
	 */
	AdViewState getState() {
		return AdViewState.DEFAULT;
	}

	/**
	 * Nothing to close: the stand-in has no ad.
	 */
	void closeAd() {
	}
}
