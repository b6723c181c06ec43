/*
 * Carries one ad view event with named string parameters, which are added by chaining putParam
 * calls and read back by name.
 */
package com.a.mraid;

import java.util.HashMap;

class BridgeCommand {
	public static final String BRIDGE_NAME = "bridgeName";
	
	private final AdViewEvent event;
	private final HashMap params;
	
	public BridgeCommand(AdViewEvent event) {
		this.params = new HashMap();
		this.event = event;
	}
	
	public AdViewEvent getEvent() {
		return this.event;
	}
	
	public BridgeCommand putParam(String name, String value) {
		this.params.put(name, value);
		return this;
	}
	
	/**
	 * Returns null for a name that was never put.
	 */
	public String getParam(String name) {
		return (String)this.params.get(name);
	}
}
