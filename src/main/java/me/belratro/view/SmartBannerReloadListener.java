/*
 * Rebuilds an ADMOB banner on a landscape-to-portrait turn only while it is still a smart banner;
 * fixed fallback sizes stay as they are.
 */
package me.belratro.view;

import android.content.res.Configuration;

import com.google.android.gms.ads.AdSize;

class SmartBannerReloadListener extends ConfigurationListener {
	SmartBannerReloadListener(AdFrame adFrame) {
		super(adFrame);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (adFrame.adSize == AdSize.SMART_BANNER && turnedToPortrait(newConfig)) {
			adFrame.init();
		}
	}
}
