package me.belratro.playlist;

import me.belratro.method.api.VideoSource;
import me.belratro.model.FriendEntry;

/**
 * Video counterpart of FriendTracksNode. The entry id is the first VideoSource argument.
 */
public class FriendVideosNode extends BaseVideoItem {
	
	private FriendEntry friend;

	public FriendVideosNode(FriendEntry entry) {
		super(new VideoSource(entry.getId(), null, null));
		friend = entry;
	}
	
	@Override
	public String toString() {
		return friend.getTitle();
	}

}
