package me.belratro.view;

import android.content.res.Configuration;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

class AdLoadFailureListener extends AdListener {
	final AdFrame adFrame;

	AdLoadFailureListener(AdFrame adFrame) {
		this.adFrame = adFrame;
	}

	/**
	 * Falls back to a fixed banner size when a smart banner gets no fill in landscape orientation
	 */
	@Override
	public void onAdFailedToLoad(int errorCode) {
		// Falls back only once. After adSize leaves SMART_BANNER this check cannot match again,
		// because nothing here sets it back.
		if (errorCode == AdRequest.ERROR_CODE_NO_FILL
				&& adFrame.adSize == AdSize.SMART_BANNER
				&& adFrame.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				
			adFrame.adSize = adFrame.getSize(); 
			
			adFrame.init();
		}
	}
}
