package me.belratro.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Signs in when Enter is pressed in the password field.
 */
class PasswordKeyListener implements View.OnKeyListener {

	final LoginActivity loginActivity;

	PasswordKeyListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key down signs in, so one press is not acted on twice.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				loginActivity.signIn();
			}
			return true;
		}
		return false;
	}

}
