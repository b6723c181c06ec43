/*
 * Forwards the activity's resume, pause and destroy callbacks to one ADMOB AdView, so the banner
 * pauses and is released with its activity.
 */
package me.belratro.view;

import com.google.android.gms.ads.AdView;

import me.belratro.activity.LifecycleCallback;

class AdViewLifecycle extends LifecycleCallback {
	private final AdView adView;

	AdViewLifecycle(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onResume(){
		adView.resume();
	}
	
	@Override
	public void onPause() {
		adView.pause();
	}
	
	@Override
	public void onDestroy() {
		adView.destroy();
	}
}
