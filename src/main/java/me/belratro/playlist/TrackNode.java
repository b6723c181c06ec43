package me.belratro.playlist;

import me.belratro.method.api.TrackSource;
import me.belratro.model.AlbumEntry;

/**
 * Player over the tracks of one AlbumEntry. The entry id is the first TrackSource argument.
 */
public class TrackNode extends Player {
	
	private AlbumEntry friend;

	public TrackNode(AlbumEntry entry) {
		super(new TrackSource(entry.getId(), null, null));
		friend = entry;
	}
	
	@Override
	public String toString() {
		return friend.getTitle();
	}

}
