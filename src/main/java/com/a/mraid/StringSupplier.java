/*
 * Supplies a string each time get is called.
 */
package com.a.mraid;

interface StringSupplier {
	public String get();
}
