/*
 * Handles rotation for AMAZON banners. On a landscape-to-portrait turn, it stops the current
 * banner's refresh timer before init builds a new banner with its own timer.
 */
package me.belratro.view;

import android.content.res.Configuration;

import me.belratro.PeriodicTimer;

class AdRotationListener extends ConfigurationListener {
	private final PeriodicTimer scheduler;

	AdRotationListener(AdFrame adFrame, PeriodicTimer scheduler) {
		super(adFrame);
		this.scheduler = scheduler;
	}

	/**
	 * Reloads ad banner on change from landscape to portrait orientation
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (turnedToPortrait(newConfig)) {
			scheduler.stop();
			
			adFrame.init();
		}
	}
}
