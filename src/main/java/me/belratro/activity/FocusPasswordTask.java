package me.belratro.activity;

/**
 * Puts focus to the login field
 */
class FocusPasswordTask implements Runnable {

	final LoginActivity activity;

	FocusPasswordTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Focuses the login field, not the password field.
		activity.loginField.requestFocus();
	}
}
