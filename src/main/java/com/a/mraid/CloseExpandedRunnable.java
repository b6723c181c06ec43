package com.a.mraid;

/*
 * Closes the ad if it is still expanded
 */
class CloseExpandedRunnable implements Runnable {
	final AdContainerView adView;
	
	CloseExpandedRunnable(final AdContainerView adView) {
		this.adView = adView;
	}
	
	@Override
	public void run() {
		// State is read when this runs, not when it is created, so a stale close is skipped.
		if(adView.getAdController().getState().equals(AdViewState.EXPANDED)) {
			adView.getAdController().closeAd();
		}
	}

}
