/*
 * Handles taps on the list footer by asking the fragment's playlist to load more items, with a
 * ListLoadCallback that drives the spinner and the footer.
 */
package me.belratro.library;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

	final AbstractMediaListFragment parent;

	FooterClickListener(AbstractMediaListFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		parent.playlist.loadMore(parent.activity, new ListLoadCallback(this));
	}
}
