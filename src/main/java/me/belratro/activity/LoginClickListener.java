package me.belratro.activity;

import android.view.View;

/**
 * Signs in when the login button is pressed.
 */
class LoginClickListener implements View.OnClickListener {

	final LoginActivity loginActivity;

	LoginClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		loginActivity.signIn();
	}

}
