/*
 * A player node over CatalogRequest, listed under the saved label shared from Playlist.
 */
package me.belratro.playlist;

import me.belratro.method.CatalogRequest;

public class SavedItemsNode extends SourceNode {
	
	public SavedItemsNode() {
		super(new CatalogRequest());
	}

	@Override
	public String toString() {
		return savedLabel;
	}

}
