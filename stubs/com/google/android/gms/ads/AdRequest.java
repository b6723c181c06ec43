/*
 * Stand-in for Play Services ads, written from its callers: the ad service shows no ad.
 */
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;

/**
 * Targeting of one banner request, built with AdRequest.Builder. The stand-in has no ad server,
 * so the targeting goes nowhere.
 */
public final class AdRequest {
	/** The request was fine but no ad was there to show. */
	public static final int ERROR_CODE_NO_FILL = 3;

	public static final int GENDER_UNKNOWN = 0;
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;

	private AdRequest() {
	}

	public static final class Builder {
		public Builder addKeyword(String keyword) {
			return this;
		}

		public Builder setLocation(Location location) {
			return this;
		}

		public Builder setBirthday(Date birthday) {
			return this;
		}

		public Builder setGender(int gender) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
