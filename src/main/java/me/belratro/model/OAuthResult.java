package me.belratro.model;

import java.util.HashMap;

/**
 * A parsed form: the address it posts to and its fields.
 */
public class OAuthResult {

	private String url;
	private HashMap<String, String> params = new HashMap<String, String>();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}
}
