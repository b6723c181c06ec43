/*
 * Stand-in for Play Services ads, written from its callers: the ad service shows no ad.
 */
package com.google.android.gms.ads;

/**
 * Size of a banner: BANNER 320x50 dp, FULL_BANNER 468x60, LEADERBOARD 728x90; SMART_BANNER takes
 * the full width and an automatic height.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize FULL_BANNER = new AdSize();
	public static final AdSize LEADERBOARD = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
