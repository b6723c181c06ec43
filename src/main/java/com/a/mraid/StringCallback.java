/*
 * Callback that receives one string result.
 */
package com.a.mraid;

interface StringCallback {
	void onResult(String data);
}
