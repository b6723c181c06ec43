/*
 * Integer preference that parses stored strings with Integer.parseInt and looks up its default by
 * key, with null as the fallback.
 */
package com.a.mraid;

class IntegerPreference extends PreferenceBase<Integer> {

	@Override
	protected Integer parseValue(String value) {
		return parseInteger(value);
	}

	@Override
	protected Integer getDefault() {
		return getDefaultInteger();
	}

	IntegerPreference(String key, String preferenceName) {
		super(key, preferenceName);
	}
	
	/**
	 * Non-numeric text throws NumberFormatException here.
	 */
	protected Integer parseInteger(String value) {
		return Integer.parseInt(value);
	}

	protected Integer getDefaultInteger() {
		return PreferenceUtils.getIntegerOrDefault(getKey(), (Integer)null);
	}
}
