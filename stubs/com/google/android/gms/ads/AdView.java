/*
 * Stand-in for Play Services ads, written from its callers: the ad service shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner view. The stand-in has no ad server: every loadAd ends without fill, reported to the
 * listener on the main thread, and the view stays empty.
 */
public class AdView extends FrameLayout {
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * Without an ad server the unit id is not used.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * An empty view has no size to follow.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Read when the answer arrives, so a destroyed view reports nothing.
				if (adListener != null) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/**
	 * Nothing refreshes in the stand-in, so there is nothing to resume.
	 */
	public void resume() {
	}

	/**
	 * Nothing refreshes in the stand-in, so there is nothing to pause.
	 */
	public void pause() {
	}

	/**
	 * Drops the listener, so no answer of an earlier loadAd arrives after this.
	 */
	public void destroy() {
		adListener = null;
	}
}
