/*
 * Static permission helpers that route every check through one shared PermissionChecker instance.
 */
package com.a.mraid;

import android.Manifest;
import android.content.Context;

class PermissionUtils {
	private static PermissionChecker checker = new PermissionChecker();
	
	public static final boolean hasPermission(final Context context, final String permission) {
		return checker.checkPermission(context, permission);
	}
	
	/**
	 * Internet and external-storage-write checks are shortcuts that pass a fixed permission name
	 * to hasPermission.
	 */
	public static final boolean hasInternetPermission(final Context context) {
		return hasPermission(context, Manifest.permission.INTERNET);
	}

	public static final boolean hasStoragePermission(final Context context) {
		return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
}
