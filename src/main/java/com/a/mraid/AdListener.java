/*
 * Callbacks that report an ad's load, failure, content change and close to its host.
 */
package com.a.mraid;

public interface AdListener{

	void onAdLoaded(Ad ad);

	void onAdFailed(Ad ad, AdError error);

	void onAdContentChanged(Ad ad, AdContent content);

	void onAdClosed(Ad ad);

}
