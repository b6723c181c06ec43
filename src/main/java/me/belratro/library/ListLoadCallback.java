/*
 * Callback for loading the next page of a playlist after a footer click. onActivate and
 * onDeactivate show and hide the fragment's loading spinner. Each delivered playlist triggers
 * updateFooter, so the footer is removed once no more items remain.
 */
package me.belratro.library;

import me.belratro.listener.CountingListener;
import me.belratro.playlist.Playlist;

class ListLoadCallback extends CountingListener {

	final FooterClickListener parent;

	ListLoadCallback(FooterClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void deliver(Object result) {
		this.onLoaded((Playlist)result);
	}

	public void onLoaded(Playlist result) {
		parent.parent.updateFooter();
	}

	@Override
	public void onActivate() {
		parent.parent.showLoading();
	}

	@Override
	public void onDeactivate() {
		parent.parent.hideLoading();
	}
}
