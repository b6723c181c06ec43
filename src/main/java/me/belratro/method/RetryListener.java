/*
 * Dialog button handler that dismisses its dialog and runs the owning task again through execute2
 * with its current parameters.
 */
package me.belratro.method;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener {

	final BaseAuthTask owner;
	
	RetryListener(BaseAuthTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.execute2();
	}
}
