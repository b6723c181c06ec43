/*
 * Side list of groups that fetches them with a GroupsRequest loader and shows them through
 * GroupsAdapter. It keeps no items of its own: it reads them from and writes them to the host
 * activity's groups list.
 */
package me.belratro.library;

import android.os.Bundle;

import java.util.List;

import me.belratro.method.api.GroupsRequest;

public class GroupsListFragment extends SideListFragment {

	public static final String TAG = GroupsListFragment.class.getName();

	public GroupsListFragment() {
		super();
		loader = new GroupsRequest();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Adapter is assigned before super.onCreate, the same ordering GroupsTabFragment uses.
		adapter = new GroupsAdapter(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setItems(List items) {
		activity.setGroupsList(items);
	}

	@Override
	public List getItems() {
		return activity.getGroupsList();
	}
}
