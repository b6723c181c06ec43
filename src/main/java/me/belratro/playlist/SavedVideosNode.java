package me.belratro.playlist;

import me.belratro.method.AudioSearchRequest;

/**
 * Uses the same savedLabel as SavedItemsNode but is backed by AudioSearchRequest.
 */
public class SavedVideosNode extends BaseVideoItem {
	
	public SavedVideosNode() {
		super(new AudioSearchRequest());
	}
	
	@Override
	public String toString() {
		return savedLabel;
	}

}
