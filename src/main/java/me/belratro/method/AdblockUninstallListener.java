/*
 * Dialog button handler that dismisses its dialog, then starts an ACTION_DELETE intent so the
 * system offers to uninstall one fixed package through the owning task's activity.
 */
package me.belratro.method;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AdblockUninstallListener implements DialogInterface.OnClickListener {

	final BaseAuthTask owner;
	
	AdblockUninstallListener(BaseAuthTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The URI uses the package scheme with the package name as its only part, which is the
		// form ACTION_DELETE expects.
		Intent uninstall = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", "org.adblockplus.android", null));
		(owner.activity).startActivity(uninstall);
	}
}
