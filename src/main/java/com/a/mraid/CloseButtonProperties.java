/*
 * Holds close button size, offset, position and off-screen settings in one JSON object. toJson
 * hands out that same object, so later setter calls show up in JSON already returned.
 */
package com.a.mraid;

import org.json.JSONObject;

class CloseButtonProperties {
	private final JSONObject props;
	private final Boolean defaultAllowOffscreen;
	private final String defaultClosePosition;

	/**
	 * Seeds position "top-right" and allowOffscreen true, so both keys exist in the JSON before
	 * any setter runs; width, height and the offsets stay absent until set.
	 */
	public CloseButtonProperties() {
		this.props = new JSONObject();
		this.defaultClosePosition = "top-right";
		this.defaultAllowOffscreen = Boolean.TRUE;

		JsonUtils.put(props, "customClosePosition", this.defaultClosePosition);
		JsonUtils.put(props, "allowOffscreen", this.defaultAllowOffscreen.booleanValue());
	}
	
	/**
	 * The dimension and offset getters return 0 while their key is unset.
	 */
	public int getWidth() {
		return JsonUtils.getInt(props, "width", 0);
	}
	
	public void setWidth(int width) {
		JsonUtils.put(props, "width", width);
	}

	public int getHeight() {
		return JsonUtils.getInt(props, "height", 0);
	}
	
	public void setHeight(int height) {
		JsonUtils.put(props, "height", height);
	}
	
	public int getOffsetX() {
		return JsonUtils.getInt(props, "offsetX", 0);
	}

	public void setOffsetX(int offsetX) {
		JsonUtils.put(props, "offsetX", offsetX);
	}
	
	public int getOffsetY() {
		return JsonUtils.getInt(props, "offsetY", 0);
	}
	
	public void setOffsetY(int offsetY) {
		JsonUtils.put(props, "offsetY", offsetY);
	}
	
	public String getCustomClosePosition() {
		return JsonUtils.getString(props, "customClosePosition", this.defaultClosePosition);
	}

	/**
	 * Null is ignored, so the stored value is kept rather than cleared; the allowOffscreen setter
	 * follows the same rule.
	 */
	public void setCustomClosePosition(String customClosePosition) {
		if(customClosePosition != null) {
			JsonUtils.put(props, "customClosePosition", customClosePosition);
		}
	}

	public Boolean getAllowOffscreen() {
		return JsonUtils.getBoolean(props, "allowOffscreen", this.defaultAllowOffscreen.booleanValue());
	}

	public void setAllowOffscreen(Boolean allowOffscreen) {
		if(allowOffscreen != null) {
			JsonUtils.put(props, "allowOffscreen", allowOffscreen.booleanValue());
		}
	}
	
	public JSONObject toJson() {
		return props;
	}
}
