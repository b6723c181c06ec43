package me.belratro.view;

import android.content.res.Configuration;

import com.google.android.gms.ads.AdSize;

/**
 * On landscape-to-portrait, rebuilds a smart banner. A banner already switched to a fixed size is
 * left alone.
 */
class SmartBannerReloadListener extends ConfigurationListener {
	final AdRequestTask keywordTask;

	SmartBannerReloadListener(AdRequestTask keywordTask, AdFrame adFrame) {
		super(adFrame);
		this.keywordTask = keywordTask;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (keywordTask.adFrame.adSize == AdSize.SMART_BANNER && isPortrait(newConfig)) {
			keywordTask.adFrame.init();
		}
	}
}
