/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json access that reports errors instead of throwing them.
 */
final class JsonUtils {
	private static final String LOG_TAG = JsonUtils.class.getSimpleName();

	static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			Logger.warn(LOG_TAG, "Unable to put " + key);
		}
	}

	static int getInt(JSONObject json, String key, int defaultValue) {
		return json.optInt(key, defaultValue);
	}

	static String getString(JSONObject json, String key, String defaultValue) {
		return json.optString(key, defaultValue);
	}

	static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
		return json.optBoolean(key, defaultValue);
	}

	/**
	 * Returns null when the text is no JSON object.
	 */
	static JSONObject parseJson(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			Logger.warn(LOG_TAG, "Unable to parse JSON: " + e.getMessage());
			return null;
		}
	}
}
