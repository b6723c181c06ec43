/*
 * Registers a layout-change listener on the container's layout view; addOnLayoutChangeListener
 * requires Android Honeycomb or later.
 */
package com.a.mraid;

import android.annotation.TargetApi;
import android.os.Build;

class LayoutListenerHelper {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected static void attachLayoutListener(AdContainerView adContainerView) {
	    adContainerView.layoutView.addOnLayoutChangeListener(new LayoutChangeListener(adContainerView));
	}

}
