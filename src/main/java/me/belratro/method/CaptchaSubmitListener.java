/*
 * Dialog button handler that submits a captcha answer: it adds the captcha id and the typed text
 * to the owning task's parameters, then runs the task again.
 */
package me.belratro.method;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.HashMap;

import me.belratro.exception.CaptchaException;

class CaptchaSubmitListener implements DialogInterface.OnClickListener {

	final BaseAuthTask owner;
	
	private final Exception error;
	private final EditText captchaInput;
	
	CaptchaSubmitListener(BaseAuthTask owner, Exception error, EditText captchaInput) {
		this.owner = owner;
		this.error = error;
		this.captchaInput = captchaInput;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		HashMap<String, String> captchaParams = new HashMap<String, String>();
		// The stored error must be a CaptchaException, because its sid is read through a cast.
		captchaParams.put("captcha_sid", ((CaptchaException) error).getSid());
		captchaParams.put("captcha_key", captchaInput.getText().toString());
		owner.addParams(captchaParams);
		owner.execute2();
	}
}
