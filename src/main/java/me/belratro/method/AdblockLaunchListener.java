/*
 * Dialog button handler that dismisses its dialog, then asks the package manager of the owning
 * task's activity for the launch intent of a fixed package and starts it.
 */
package me.belratro.method;

import android.content.DialogInterface;
import android.content.Intent;

class AdblockLaunchListener implements DialogInterface.OnClickListener {

	final BaseAuthTask owner;
	
	AdblockLaunchListener(BaseAuthTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent toLaunch = (owner.activity).getPackageManager().getLaunchIntentForPackage("org.adblockplus.android");
		(owner.activity).startActivity(toLaunch);
	}
}
