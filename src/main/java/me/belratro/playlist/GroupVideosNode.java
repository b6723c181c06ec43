package me.belratro.playlist;

import me.belratro.method.api.VideoSource;
import me.belratro.model.Group;

/**
 * Video counterpart of GroupTracksNode. The group id is the second VideoSource argument.
 */
public class GroupVideosNode extends BaseVideoItem {
	
	private Group group;

	public GroupVideosNode(Group entry) {
		super(new VideoSource(null, entry.getId(), null));
		group = entry;
	}
	
	@Override
	public String toString() {
		return group.getTitle();
	}

}
