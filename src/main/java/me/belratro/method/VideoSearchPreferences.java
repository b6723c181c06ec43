package me.belratro.method;

import me.belratro.method.api.VideoSearchMethod;

/**
 * Video search whose sort, quality and duration all come from stored preferences.
 */
public class VideoSearchPreferences extends VideoSearchMethod {

	public static final String QUALITY_PREFERENCE = "video_search_quality";
	public static final String SORT_PREFERENCE = "video_search_sort";
	public static final String DURATION_PREFERENCE = "video.seach.duration";

	private static final byte QUALITY_DEFAULT = 1;
	private static final byte SORT_DEFAULT = 2;
	private static final byte DURATION_DEFAULT = 0;

	public VideoSearchPreferences(String query) {
		// getQuality returns the stored quality index, default 1; sort defaults to 2, duration
		// to 0.
		super(query, getSort(), getQuality(), false, getDurationLabel());
	}

	public VideoSearchPreferences() {
		this("");
	}

	public static void setQuality(int qualityIndex) {
		putIntPref(QUALITY_PREFERENCE, qualityIndex);
	}

	public static void saveSortPreference(int sortIndex) {
		putIntPref(SORT_PREFERENCE, sortIndex);
	}

	public static void setDuration(int durationIndex) {
		putIntPref(DURATION_PREFERENCE, durationIndex);
	}

	private static String getDurationLabel() {
		// The stored duration index must fall within DURATIONS, or the lookup throws.
		return DURATIONS[getDuration()];
	}

	public static int getQuality() {
		// A stored index from web mode may lie past the qualities that API mode offers.
		return Math.min(getIntPref(QUALITY_PREFERENCE, QUALITY_DEFAULT), getQualities().length - 1);
	}

	public static int getSort() {
		return getIntPref(SORT_PREFERENCE, SORT_DEFAULT);
	}

	public static int getDuration() {
		return getIntPref(DURATION_PREFERENCE, DURATION_DEFAULT);
	}
}
