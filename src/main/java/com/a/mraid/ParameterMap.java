/*
 * Untyped key-to-object map; get returns null for any key that was never put.
 */
package com.a.mraid;

import java.util.HashMap;

class ParameterMap {
	private final HashMap values;
	
	public ParameterMap() {
		this.values = new HashMap();
	}
		
	public void put(String key, Object value) {
		values.put(key, value);
	}
	
	public Object get(String key) {
		return values.get(key);
	}
}
