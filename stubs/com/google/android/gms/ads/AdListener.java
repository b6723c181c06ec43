/*
 * Stand-in for Play Services ads, written from its callers: the ad service shows no ad.
 */
package com.google.android.gms.ads;

/**
 * Receives the outcome of AdView.loadAd. The default does nothing.
 */
public abstract class AdListener {

	/**
	 * Called when a request ends without an ad, with one of the AdRequest.ERROR_CODE_ values.
	 */
	public void onAdFailedToLoad(int errorCode) {
	}
}
