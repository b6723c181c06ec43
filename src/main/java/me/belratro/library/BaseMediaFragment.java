package me.belratro.library;

import android.os.Bundle;

public class BaseMediaFragment extends BaseTabFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate runs, so both are in place when the base class sets up.
		tag = MediaTabsFragment.TAG;
		fragmentClass = MediaTabsFragment.class;
		super.onCreate(savedInstanceState);
	}
}
