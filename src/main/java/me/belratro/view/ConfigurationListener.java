/*
 * Base for rotation handlers; AdFrame holds one at a time and calls it from
 * onConfigurationChanged.
 */
package me.belratro.view;

import android.content.res.Configuration;

abstract class ConfigurationListener {
	final AdFrame adFrame;

	ConfigurationListener(AdFrame adFrame) {
		this.adFrame = adFrame;
	}

	/**
	 * True only if the orientation recorded at the last init was landscape and the new one is
	 * portrait.
	 */
	protected boolean turnedToPortrait(Configuration newConfig) {
		return adFrame.orientation == Configuration.ORIENTATION_LANDSCAPE
				&& newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public abstract void onConfigurationChanged(Configuration newConfig);
}
