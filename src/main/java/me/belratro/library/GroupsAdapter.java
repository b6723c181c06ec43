package me.belratro.library;

import java.util.List;

import me.belratro.model.Group;
import me.belratro.playlist.GroupTracksNode;
import me.belratro.playlist.GroupVideosNode;

class GroupsAdapter extends SideListAdapter {

	final GroupsListFragment fragment;

	GroupsAdapter(GroupsListFragment fragment) {
		super(fragment);
		this.fragment = fragment;
	}

	@Override
	public void setItems(List items) {

		// Every element must be a Group. A MusicGroupsFragment parent gives GroupTracksNode, a
		// VideoGroupsFragment parent gives GroupVideosNode, and any other parent adds nothing.
		for (Group group : (List<Group>) items) {
			if (fragment.getParentFragment() instanceof MusicGroupsFragment) {
				add(new GroupTracksNode(group));
			} else if (fragment.getParentFragment() instanceof VideoGroupsFragment) {
				add(new GroupVideosNode(group));
			}
		}
	}
}
