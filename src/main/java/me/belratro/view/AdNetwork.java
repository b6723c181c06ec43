/*
 * These are the networks AdFrame can switch on; getCurrent lazily caches and returns ADMOB, the
 * only value ever assigned.
 */
package me.belratro.view;

public enum AdNetwork {
	ADMOB
	, MILLENNIAL
	, AMAZON
	;
	
	private static AdNetwork currentNetwork;
	
	public static AdNetwork getCurrent() {
		if (currentNetwork == null) {
			currentNetwork = AdNetwork.ADMOB;
		}
		
		return currentNetwork;
	}
}
