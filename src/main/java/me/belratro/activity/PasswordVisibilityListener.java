/*
 * Switches the password field between visible and masked text as the checkbox changes.
 */
package me.belratro.activity;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * Sets password visibility
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	final LoginActivity loginActivity;

	PasswordVisibilityListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Changing the input type moves the cursor, so both branches put it back at the end of
			// the text.
			loginActivity.passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			loginActivity.passwordField.setSelection(loginActivity.passwordField.getText().length());
		} else {
			loginActivity.passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			loginActivity.passwordField.setSelection(loginActivity.passwordField.getText().length());
		}
	}

}
