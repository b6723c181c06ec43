/*
 * Dialog button handler that dismisses its dialog and passes the typed security code, along with
 * the error that opened the dialog, to the owning task's retryWithCode.
 */
package me.belratro.method;

import android.content.DialogInterface;
import android.widget.EditText;

class SecurityCheckSubmitListener implements DialogInterface.OnClickListener {

	final BaseAuthTask owner;
	
	private final EditText codeInput;
	private final Exception error;
	
	SecurityCheckSubmitListener(BaseAuthTask owner, EditText codeInput, Exception error) {
		this.owner = owner;
		this.codeInput = codeInput;
		this.error = error;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.retryWithCode(codeInput.getText().toString(), error);
	}
}
