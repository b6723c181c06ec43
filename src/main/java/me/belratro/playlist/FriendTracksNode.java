package me.belratro.playlist;

import me.belratro.method.api.TrackSource;
import me.belratro.model.FriendEntry;

/**
 * Player over the tracks of one FriendEntry. The entry id is the first TrackSource argument.
 */
public class FriendTracksNode extends Player {
	
	private FriendEntry friend;

	public FriendTracksNode(FriendEntry entry) {
		super(new TrackSource(entry.getId(), null, null));
		friend = entry;
	}
	
	@Override
	public String toString() {
		return friend.getTitle();
	}

}
