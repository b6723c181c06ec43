/*
 * Dialog button handler that dismisses the dialog and starts a new LogoutTask for the owning
 * task's activity.
 */
package me.belratro.method;

import android.content.DialogInterface;

class LogoutClickListener implements DialogInterface.OnClickListener {

	final BaseAuthTask owner;
	
	LogoutClickListener(BaseAuthTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new LogoutTask(owner.activity).start();
	}
}
