/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * State of the ad in an AdContainerView.
 */
enum AdViewState {
	DEFAULT,
	EXPANDED
}
