/*
 * Shows a short "added" toast when an add-to-library request delivers. The Void result carries
 * nothing, and the activity is reached through the menu listener's chain of parents.
 */
package me.belratro.library;

import android.widget.Toast;

import me.belratro.StringIds;
import me.belratro.listener.ValueListener;

class AddToLibraryCallback implements ValueListener {

	final MenuItemClickListener parent;

	AddToLibraryCallback(MenuItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void deliver(Object result) {
		this.onDone((Void)result);
	}

	public void onDone(Void result) {
		Toast.makeText(parent.parent.parent.musicFragment.activity, StringIds.audio_added, Toast.LENGTH_SHORT).show();
	}
}
