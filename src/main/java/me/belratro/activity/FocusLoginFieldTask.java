package me.belratro.activity;

/**
 * Puts focus to the login field
 */
class FocusLoginFieldTask implements Runnable {

	final LoginActivity activity;

	FocusLoginFieldTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loginField.requestFocus();
	}
}
