package com.a.mraid;

class ClassChecker {

	/**
	 * Checks if a class is available for use.
	 * @param clsName The name of the class to check
	 * @return true if the class can be loaded
	 */
	public static boolean isClassAvailable(String clsName) {
		boolean ret = false;
		
		try {
			// Loading also initializes the class, so its static initializers run here.
			Class.forName(clsName);
			ret = true;
		}
		catch(final ClassNotFoundException ex) {
			ret = false;
		}
		return ret;
	}
}
