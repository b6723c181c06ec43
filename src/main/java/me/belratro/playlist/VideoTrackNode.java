package me.belratro.playlist;

import me.belratro.method.api.VideoSource;
import me.belratro.model.AlbumEntry;

/**
 * Video counterpart of TrackNode. The entry id is the first VideoSource argument.
 */
public class VideoTrackNode extends BaseVideoItem {
	
	private AlbumEntry friend;

	public VideoTrackNode(AlbumEntry entry) {
		super(new VideoSource(entry.getId(), null, null));
		friend = entry;
	}
	
	@Override
	public String toString() {
		return friend.getTitle();
	}

}
