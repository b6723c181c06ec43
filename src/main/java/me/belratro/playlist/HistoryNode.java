package me.belratro.playlist;

import me.belratro.method.AudioSearchRequest;

/**
 * Uses the same savedLabel as SavedItemsNode but is backed by AudioSearchRequest.
 */
public class HistoryNode extends BaseVideoItem {
	
	public HistoryNode() {
		super(new AudioSearchRequest());
	}
	
	@Override
	public String toString() {
		return savedLabel;
	}

}
