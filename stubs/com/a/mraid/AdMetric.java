/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * The metrics the ad SDK records.
 */
enum AdMetric {
	AD_SHOW_LATENCY,
	SIS_LATENCY_REGISTER
}
