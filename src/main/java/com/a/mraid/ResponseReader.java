/*
 * Reads a response stream as text, JSON or a bitmap, and can log the body under a configurable
 * tag.
 */
package com.a.mraid;

import android.graphics.Bitmap;

import java.io.InputStream;

import org.json.JSONObject;

class ResponseReader {
	private final InputStream stream;
	private boolean logEnabled;
	private String logTag;
	private static final String LOGTAG = ResponseReader.class.getSimpleName();
	
	ResponseReader(final InputStream stream) {
		this.logEnabled = false;
		this.logTag = LOGTAG;
		this.stream = stream;
	}

	public void setLogEnabled(boolean logEnabled) {
		this.logEnabled = logEnabled;
	}

	/**
	 * A null tag restores the class name; any other tag is appended after a space, so "sis" gives
	 * "ResponseReader sis".
	 */
	public void setLogTag(String tag) {
		if(tag == null) {
			this.logTag = LOGTAG;
		}
		else {
			this.logTag = LOGTAG + " " + tag;
		}
	}
	
	/**
	 * Every read method draws on the one stream, so the first read consumes its data; the body is
	 * logged only if logging was enabled.
	 */
	public String readBody() {
		String ret = StringUtils.readStream(stream);
		if(logEnabled) {
			Logger.debugFormat(logTag, "Response Body: %s", new Object[]{ret});
		}
		return ret;
	}
	
	public JSONObject readJson() {
		return JsonUtils.parseJson(readBody());
	}

	public Bitmap readBitmap() {
		return BitmapDecoder.decode(stream);
	}
}
