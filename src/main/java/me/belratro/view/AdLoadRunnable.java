/*
 * Reapplies one shared AdSettings object to the container view on each run; AdFrame schedules it
 * on a PeriodicTimer for AMAZON banners.
 */
package me.belratro.view;

import com.a.mraid.AdContainerView;
import com.ads.sdk.mraid.AdSettings;

class AdLoadRunnable implements Runnable {
	private final AdSettings request;
	private final AdContainerView banner;

	AdLoadRunnable(AdContainerView banner, AdSettings request) {
		this.banner = banner;
		this.request = request;
	}

	@Override
	public void run() {
		banner.setSettings(request);
	}
}
