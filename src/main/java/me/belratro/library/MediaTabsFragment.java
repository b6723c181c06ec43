package me.belratro.library;

import android.os.Bundle;

import java.util.List;

import me.belratro.method.api.PlaylistStore;

public class MediaTabsFragment extends SideListFragment {

	public static final String TAG = MediaTabsFragment.class.getName();

	public MediaTabsFragment() {
		super();
		// Created in the constructor so the loader exists before any lifecycle callback.
		loader = new PlaylistStore();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Adapter is assigned before super.onCreate, the same ordering BaseMediaFragment uses.
		adapter = new MediaItemsAdapter(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setItems(List items) {
		activity.setVideoList(items);
	}

	@Override
	public List getItems() {
		return activity.getVideoList();
	}
}
