package me.belratro.playlist;

import me.belratro.method.api.VideoSource;
import me.belratro.model.Group;

/**
 * Video counterpart of AlbumNode. The group id is the second VideoSource argument.
 */
public class VideoNode extends BaseVideoItem {
	
	private Group video;

	public VideoNode(Group entry) {
		super(new VideoSource(null, entry.getId(), null));
		video = entry;
	}
	
	@Override
	public String toString() {
		return video.getTitle();
	}

}
