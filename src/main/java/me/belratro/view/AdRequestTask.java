/*
 * Loads an ADMOB ad in two steps. call fetches the current user profile and the latest search
 * keyword. onResult then builds an AdRequest from them and starts the load. userInfo is set in
 * call and read in requestAd, so call must run first.
 */
package me.belratro.view;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Date;

import me.belratro.method.BaseAuthTask;
import me.belratro.method.api.UserProfileProvider;
import me.belratro.model.DateEntry;
import me.belratro.request.AsyncCall;

class AdRequestTask extends AsyncCall {
	final AdFrame adFrame;
	private final AdView adView;
	DateEntry userInfo;

	AdRequestTask(AdFrame adFrame, AdView adView) {
		super();
		this.adFrame = adFrame;
		this.adView = adView;
	}

	@Override
	public void onResult(Object keyword, Exception exception) {
		requestAd((String)keyword, exception);
	}

	@Override
	public Object call() {
		return loadKeyword();
	}

	public String loadKeyword() {
		userInfo = UserProfileProvider.getCurrentUser();

		return adFrame.getKeyword();
	}

	public void requestAd(String keyword, Exception e) {
		Integer gender = null;

		AdRequest.Builder requestBuilder = new AdRequest.Builder()
				.addKeyword(keyword)
				.setLocation(adFrame.getLocation());

		// Birthday and gender are added only for a logged-in user whose profile loaded; each
		// missing value is left out.
		if (BaseAuthTask.isUserLogin()) {
			Date birthDate = null;
			Integer userGender = null;
			
			if (userInfo != null) {
				birthDate = userInfo.getBirthDate();
				// The sex code: 0 unknown, 1 female, 2 male.
				userGender = userInfo.getSex();
			}

			if (birthDate != null) {
				requestBuilder.setBirthday(birthDate);
			}

			if (userGender != null) {
				// Maps the profile's sex code to AdRequest constants, e.g. 2 becomes GENDER_MALE.
				switch (userGender) {
				case 0: gender = AdRequest.GENDER_UNKNOWN; break;
				case 1: gender = AdRequest.GENDER_FEMALE; break;
				case 2: gender = AdRequest.GENDER_MALE; break;
				}
				requestBuilder.setGender(gender);
			}
		}

		adView.loadAd(requestBuilder.build());
		// Replaces any earlier listener, so a later landscape-to-portrait turn rebuilds a smart
		// banner.
		adFrame.setOnConfigurationChangedListener(new SmartBannerReloadListener(adFrame));
	}
}
