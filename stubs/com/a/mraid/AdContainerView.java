/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ads.sdk.mraid.AdSettings;

/**
 * Holds one banner of the ad SDK. The stand-in has no ad server: a request set through
 * setSettings stays pending and no ad view is ever added.
 */
public class AdContainerView extends FrameLayout implements Ad {
	private final AdController controller = new AdController();

	/** The view of the ad on show, null while there is none. */
	WebView currentAdView;
	AdListener listener;
	/** The request waiting for an ad, null while there is none. */
	AdSettings adRequest;
	/** The view whose layout changes the container follows (see LayoutListenerHelper). */
	final View layoutView;
	private boolean destroyed;

	public AdContainerView(Activity activity) {
		super(activity);
		layoutView = activity.getWindow().getDecorView();
	}

	/**
	 * Requests an ad with these settings, unless they are disabled.
	 */
	public void setSettings(AdSettings settings) {
		adRequest = settings.isEnabled() ? settings : null;
	}

	AdController getAdController() {
		return controller;
	}

	/**
	 * A loaded ad can be shown until the container is destroyed.
	 */
	boolean isReady(boolean loaded) {
		return loaded && !destroyed;
	}

	/**
	 * An ad is on show, so no request is pending any more.
	 */
	void adShown() {
		adRequest = null;
	}

	/**
	 * Lays the container out again, e.g. after its layout view changed.
	 */
	void updateView() {
		requestLayout();
	}

	public void destroy() {
		if (currentAdView != null) {
			removeView(currentAdView);
			currentAdView.destroy();
			currentAdView = null;
		}
		adRequest = null;
		destroyed = true;
	}
}
