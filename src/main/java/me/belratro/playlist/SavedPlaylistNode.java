/*
 * A player node that loads one stored playlist through AlbumAudioRequest using the entry's id, and
 * is listed under the entry's title.
 */
package me.belratro.playlist;

import me.belratro.method.AlbumAudioRequest;
import me.belratro.model.PlaylistEntry;

public class SavedPlaylistNode extends SourceNode {
	
	private PlaylistEntry entry;

	public SavedPlaylistNode(PlaylistEntry entry) {
		super(new AlbumAudioRequest(entry.getId()));
		this.entry = entry;
	}
	
	@Override
	public String toString() {
		return entry.getTitle();
	}

}
