/*
 * Stand-in for Play Services ads, written from its callers: the ad service shows no ad.
 */
package com.google.android.gms.ads;

/**
 * Size of a banner in dp. SMART_BANNER (-1, -2) takes the full width and an automatic
 * height.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize FULL_BANNER = new AdSize(468, 60);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
