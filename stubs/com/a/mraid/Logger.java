/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

import android.util.Log;

/**
 * Logging of the ad SDK through android.util.Log.
 */
final class Logger {

	static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	static void warn(String tag, String message) {
		Log.w(tag, message);
	}

	static void debugFormat(String tag, String format, Object[] args) {
		Log.d(tag, String.format(format, args));
	}
}
