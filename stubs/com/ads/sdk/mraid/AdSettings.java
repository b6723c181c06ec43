/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.ads.sdk.mraid;

/**
 * Options of an ad request, handed to AdContainerView.setSettings. A disabled request loads
 * nothing.
 */
public class AdSettings {
	private boolean enabled;

	public AdSettings() {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public AdSettings setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}
}
