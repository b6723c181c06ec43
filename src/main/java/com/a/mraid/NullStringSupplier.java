/*
 * String supplier that always returns null.
 */
package com.a.mraid;

public class NullStringSupplier implements StringSupplier {

	@Override
	public String get() {
		return null;
	}

}
