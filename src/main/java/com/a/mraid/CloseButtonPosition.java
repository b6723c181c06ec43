/*
 * Maps lowercase hyphenated names such as "top-right" to close button positions, using a lookup
 * table filled once when the enum loads.
 */
package com.a.mraid;

import java.util.HashMap;

enum CloseButtonPosition {
	TOP_LEFT, 
	TOP_RIGHT, 
	CENTER, 
	BOTTOM_LEFT, 
	BOTTOM_RIGHT,
	TOP_CENTER,
	BOTTOM_CENTER;
	
	private static final HashMap positionsByName;
	
	/**
	 * Returns null for a name outside the seven mapped strings, including other casings such as
	 * "Top-Right".
	 */
	public static CloseButtonPosition fromName(String strValue) {
		return (CloseButtonPosition)positionsByName.get(strValue);
	}

	static {
		positionsByName = new HashMap();
		positionsByName.put("top-left", TOP_LEFT);
		positionsByName.put("top-right", TOP_RIGHT);
		positionsByName.put("top-center", TOP_CENTER);
		positionsByName.put("bottom-left", BOTTOM_LEFT);
		positionsByName.put("bottom-right", BOTTOM_RIGHT);
		positionsByName.put("bottom-center", BOTTOM_CENTER);
		positionsByName.put("center", CENTER);
	}
}
