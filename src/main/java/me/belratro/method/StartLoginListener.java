/*
 * Dialog button handler that starts login by attaching a new LoginTask to the activity. The
 * activity must be a Main, or the cast throws.
 */
package me.belratro.method;

import android.app.Activity;
import android.content.DialogInterface;

import me.belratro.activity.Main;

class StartLoginListener implements DialogInterface.OnClickListener {

	private final Activity activity;
	
	StartLoginListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginTask task = new LoginTask();
		task.attach((Main) activity);
	}

}
