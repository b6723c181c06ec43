package com.a.mraid;

/*
 * An ad event made of an action and its properties
 */
class AdEvent {

	/**
	 * Key under which a RESIZED event carries a Rect giving the ad's on-screen bounds.
	 */
	public static final String POSITION_ON_SCREEN = "positionOnScreen";

	private final AdAction action;
	private final ParameterMap properties = new ParameterMap();
	
	public AdEvent(final AdAction action) {
		this.action = action;
	}

	public AdAction getAction() {
		return action;
	}
	
    /**
     * Returns this event so several puts can be chained.
     */
    public AdEvent putProperty(String key, Object value) {
        properties.put(key, value);
        return this;
    }

	public ParameterMap getProperties() {
		return properties;
	}
}
