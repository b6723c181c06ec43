package com.a.mraid;

/*
 * Asks the ad container to update its view
 */
class ViewUpdateRunnable implements Runnable {
	final AdContainerView adView;
	
	ViewUpdateRunnable(final AdContainerView adView) {
		this.adView = adView;
	}
	
	@Override
	public void run() {
		// Wraps updateView so the update can be queued as a Runnable.
		adView.updateView();
	}

}
