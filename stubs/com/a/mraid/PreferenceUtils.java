/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * Reads the stored settings of the ad SDK.
 */
final class PreferenceUtils {

	/**
	 * The stand-in keeps no settings of the ad SDK, so every key reads as its default.
	 */
	static Integer getIntegerOrDefault(String key, Integer defaultValue) {
		return defaultValue;
	}
}
