package me.belratro.view;

import android.content.res.Configuration;

import me.belratro.PeriodicTimer;

class AdRotationListener extends ConfigurationListener {
	final AdFrame adFrame2;
	private final PeriodicTimer scheduler;

	AdRotationListener(AdFrame adFrame, AdFrame adFrame2, PeriodicTimer scheduler) {
		super(adFrame);
		this.adFrame2 = adFrame2;
		this.scheduler = scheduler;
	}

	/**
	 * Reloads ad banner on change from landscape to portrait orientation
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The old timer is stopped first because init() creates a new one. Otherwise both timers
		// would keep ticking.
		if (isPortrait(newConfig)) {
			scheduler.stop();
			
			adFrame2.init();
		}
	}
}
