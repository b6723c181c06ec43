package me.belratro.method;

import android.content.DialogInterface;
import android.widget.EditText;

class CaptchaErrorListener implements DialogInterface.OnClickListener {

	final BaseAuthTask owner;
	
	private final EditText captchaInput;
	private final Exception error;
	
	CaptchaErrorListener(BaseAuthTask owner, EditText captchaInput, Exception error) {
		this.owner = owner;
		this.captchaInput = captchaInput;
		this.error = error;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Passes the typed code along with the original error so the owner can retry with both.
		owner.retryWithCode(captchaInput.getText().toString(), error);
	}
}
