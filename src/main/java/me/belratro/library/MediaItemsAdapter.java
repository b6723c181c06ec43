package me.belratro.library;

import java.util.List;

import me.belratro.model.Group;
import me.belratro.playlist.AlbumNode;
import me.belratro.playlist.VideoNode;

class MediaItemsAdapter extends SideListAdapter {

	final MediaTabsFragment fragment;

	MediaItemsAdapter(MediaTabsFragment fragment) {
		super(fragment);
		this.fragment = fragment;
	}

	@Override
	public void setItems(List items) {

		SideListFragment parent = fragment;

		// Every element must be a Group. A PlaylistFragment parent gives AlbumNode, a
		// LibraryFragment parent gives VideoNode, and any other parent adds nothing.
		for (Group group : (List<Group>) items) {
			if (parent.getParentFragment() instanceof PlaylistFragment) {
				add(new AlbumNode(group));
			} else if (parent.getParentFragment() instanceof LibraryFragment) {
				add(new VideoNode(group));
			}
		}
	}
}
