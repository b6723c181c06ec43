/*
 * A player for a group's tracks. The group id is passed as the second TrackSource argument, and
 * the group title is the list label.
 */
package me.belratro.playlist;

import me.belratro.method.api.TrackSource;
import me.belratro.model.Group;

public class GroupTracksNode extends Player {
	
	private Group group;

	public GroupTracksNode(Group entry) {
		super(new TrackSource(null, entry.getId(), null));
		group = entry;
	}
	
	@Override
	public String toString() {
		return group.getTitle();
	}

}
