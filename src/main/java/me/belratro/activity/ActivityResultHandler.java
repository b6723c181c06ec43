/*
 * Lets another object claim activity results, where returning true marks a result as handled.
 */
package me.belratro.activity;

import android.content.Intent;

public abstract class ActivityResultHandler {

	public abstract boolean handleActivityResult(int requestCode, int responseCode, Intent data);
}
