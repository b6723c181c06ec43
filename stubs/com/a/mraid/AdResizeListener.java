/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

import android.graphics.Rect;

/**
 * A listener that also follows the size of the ad on screen.
 */
interface AdResizeListener extends AdListener {

	void onAdResized(Rect positionOnScreen);
}
