/*
 * Reports whether the calling process or this app holds a given permission.
 */
package com.a.mraid;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
	
	public boolean checkPermission(final Context context, final String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
