package me.belratro.activity;

import android.app.ProgressDialog;

import me.belratro.StringIds;
import me.belratro.listener.CountingListener;

/**
 * Login callback is called in case of successful login
 */
class LoginCallback extends CountingListener {

	final LoginActivity loginActivity;

	private ProgressDialog progressDialog;

	LoginCallback(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

    @Override
    public void deliver(Object result) {
        // The result must be a String. Any other type throws ClassCastException.
        onLoginSuccess((String) result);
    }

	public void onLoginSuccess(String result) {
		loginActivity.finish();
	}

	@Override
	public void onActivate() {
		// This non-cancelable dialog blocks input until onDeactivate dismisses it. onDeactivate
		// must follow onActivate.
		progressDialog = ProgressDialog.show(loginActivity, "", loginActivity.getString(StringIds.loading), /*indeterminate*/
				true, /*cancelable*/
				false);
	}

	@Override
	public void onDeactivate() {
		progressDialog.dismiss();
	}
}
