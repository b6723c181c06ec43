/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * A setting of the ad SDK, stored under a key in a named preference file.
 */
abstract class PreferenceBase<T> {
	private final String key;
	private final String preferenceName;

	PreferenceBase(String key, String preferenceName) {
		this.key = key;
		this.preferenceName = preferenceName;
	}

	protected String getKey() {
		return key;
	}

	protected abstract T parseValue(String value);

	protected abstract T getDefault();
}
