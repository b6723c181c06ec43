package com.a.mraid;

import java.util.HashMap;

class BridgeCommand {
	public static final String BRIDGE_NAME = "bridgeName";
	
	private final AdViewState2 state;
	private final HashMap params;
	
	public BridgeCommand(AdViewState2 state) {
		this.params = new HashMap();
		this.state = state;
	}
	
	public AdViewState2 getState() {
		return this.state;
	}
	
	public BridgeCommand putParam(String name, String value) {
		this.params.put(name, value);
		return this;
	}
	
	/**
	 * Returns null for an absent name; putParam with an existing name replaces its value.
	 */
	public String getParam(String name) {
		return (String)this.params.get(name);
	}
}
