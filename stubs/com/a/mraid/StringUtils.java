/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small string helpers of the ad SDK.
 */
final class StringUtils {
	private static final String LOG_TAG = StringUtils.class.getSimpleName();

	/**
	 * True for null and for "".
	 */
	static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * Reads the stream to its end as UTF-8 and leaves it open. Returns null when reading fails.
	 */
	static String readStream(InputStream stream) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int n;
			while ((n = stream.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.warn(LOG_TAG, "Unable to read stream: " + e.getMessage());
			return null;
		}
	}
}
