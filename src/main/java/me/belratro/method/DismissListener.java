/*
 * Dialog button handler that only closes its dialog. It keeps a reference to the owning task but
 * acts on nothing else.
 */
package me.belratro.method;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	final BaseAuthTask owner;
	
	DismissListener(BaseAuthTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
