/*
 * Ties an AMAZON container banner to the activity lifecycle. Its refresh timer runs only between
 * resume and pause, and the container is destroyed along with the activity.
 */
package me.belratro.view;

import com.a.mraid.AdContainerView;

import me.belratro.PeriodicTimer;
import me.belratro.activity.LifecycleCallback;

class AdLifecycleBinder extends LifecycleCallback {
	private final PeriodicTimer scheduler;
	private final AdContainerView banner;

	AdLifecycleBinder(PeriodicTimer scheduler, AdContainerView banner) {
		this.scheduler = scheduler;
		this.banner = banner;
	}

	@Override
	protected void onResume() {
		scheduler.start();
	}

	@Override
	protected void onPause() {
		scheduler.stop();
	}

	@Override
	public void onDestroy() {
		banner.destroy();
	}
}
