/*
 * Base list screen for media playlists. It inflates a list layout, uses its swipe-refresh
 * container only as a loading spinner, and adds a footer whose click loads more items. Work that
 * needs the list view, such as loadPlaylist and setSelection, is wrapped in an Action and queued,
 * and the queue runs in order once viewReady turns true. The package's tasks and listeners read
 * and replace the shared playlist, activity and adapter fields directly.
 */
package me.belratro.library;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Queue;

import me.belratro.LayoutIds;
import me.belratro.ViewIds;
import me.belratro.playlist.Playlist;

public abstract class AbstractMediaListFragment extends ListFragment {

	/**
	 * Actions waiting for the view, run first in, first out. The queue is a raw type, so
	 * drainPendingActions casts each entry back to Action.
	 */
	private Queue pendingActions = new LinkedList();
	private boolean viewReady;
	private SwipeRefreshLayout swipeRefresh;
	View footerView;
	protected Playlist playlist;
	protected Activity activity;
	protected MediaAdapter adapter;

	public AbstractMediaListFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept for the adapters, tasks and listeners that need a Context or a layout inflater.
		this.activity = activity;

		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.f_media_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		swipeRefresh = (SwipeRefreshLayout) view.findViewById(ViewIds.swipe_container);
		// Pull-to-refresh is off. The spinner is driven only by showLoading and hideLoading, which
		// need this field to be set here first.
		swipeRefresh.setEnabled(false);

		footerView = activity.getLayoutInflater().inflate(LayoutIds.list_footer, null);
		getListView().addFooterView(footerView, null, false);
		TextView button = (TextView) footerView.findViewById(ViewIds.list_footer);
		button.setOnClickListener(new FooterClickListener(this));

		// Set before draining, so an action that calls runWhenReady while the queue drains runs at
		// once instead of waiting.
		viewReady = true;
		drainPendingActions();

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// From here on, new actions stay queued until the next onViewCreated.
		viewReady = false;

		super.onDestroyView();
	}

	public void showLoading() {
		swipeRefresh.setRefreshing(true);
	}

	public void hideLoading() {
		swipeRefresh.setRefreshing(false);
	}

	public void loadPlaylist(final Playlist playlist) {
		runWhenReady(new LoadPlaylistTask(this, playlist));
	}

	@Override
	public void setSelection(final int position) {
		runWhenReady(new Action() {
			public void perform() {
				AbstractMediaListFragment.super.setSelection(position);
			}
		});
	}

	public Playlist getPlaylist() {
		return playlist;
	}

	private void drainPendingActions() {
		while (!pendingActions.isEmpty()) {
			Action action = (Action) pendingActions.poll();
			action.perform();
		}
	}

	// Queues the action and runs it right away once the view exists
	void runWhenReady(Action action) {
		pendingActions.add(action);
		if (viewReady) {
			drainPendingActions();
		}
	}

	/**
	 * Assumes footerView is the only footer. If more items remain and there is no footer, it is
	 * added again; if none remain and one footer exists, it is removed; otherwise nothing changes.
	 */
	final void updateFooter() {
		if (playlist.hasMore()) {
			if (getListView().getFooterViewsCount() == 0) {
				getListView().addFooterView(footerView, null, false);
			}
		} else if (getListView().getFooterViewsCount() == 1) {
			getListView().removeFooterView(footerView);
		}
	}
}
