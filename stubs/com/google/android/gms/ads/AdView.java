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
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdListener getAdListener() {
		return adListener;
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
