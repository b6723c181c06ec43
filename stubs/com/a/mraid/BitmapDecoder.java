/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes the images of ad responses.
 */
final class BitmapDecoder {

	/**
	 * Returns null when the stream holds no image.
	 */
	static Bitmap decode(InputStream stream) {
		return BitmapFactory.decodeStream(stream);
	}
}
