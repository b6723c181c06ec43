/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

import android.view.View;

/**
 * Updates the container after each layout change of its layout view.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
	private final AdContainerView adView;

	LayoutChangeListener(AdContainerView adView) {
		this.adView = adView;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Queued, so the update runs after this layout pass rather than inside it.
		adView.post(new ViewUpdateRunnable(adView));
	}
}
