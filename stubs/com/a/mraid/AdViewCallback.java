/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * Receives what happens to the ad of an AdContainerView.
 */
interface AdViewCallback {

	boolean isReady(boolean loaded);

	void onAdReceived(AdContent content);

	void onAdRendered();

	void onAdFailed(AdError error);

	void afterAdRendered();

	void onAdEvent(AdEvent event);

	/**
	 * What closing does in the current state.
	 */
	int getClosingAction();
}
