package me.belratro.playlist;

import me.belratro.method.SavedVideosRequest;

/**
 * Uses the same savedLabel as SavedItemsNode but is backed by SavedVideosRequest.
 */
public class SavedVideosNode extends BaseVideoItem {
	
	public SavedVideosNode() {
		super(new SavedVideosRequest());
	}
	
	@Override
	public String toString() {
		return savedLabel;
	}

}
