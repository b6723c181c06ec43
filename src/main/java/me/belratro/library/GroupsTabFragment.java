/*
 * Tab that points its base class at the groups list fragment, setting its tag and class before the
 * base onCreate runs.
 */
package me.belratro.library;

import android.os.Bundle;

public class GroupsTabFragment extends BaseTabFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		dialogTag = GroupsListFragment.TAG;
		dialogClass = GroupsListFragment.class;
		super.onCreate(savedInstanceState);
	}
}
