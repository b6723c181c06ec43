package me.belratro.model;

/**
 * A playlist entry whose owner id stays null when none is given.
 */
public class PlaylistEntry extends BaseItem {
	
	private Long sourceId;

	public PlaylistEntry(long id, String title) {
		this(null, id, title);
	}

	public PlaylistEntry(Long ownerId, long id, String title) {
		super(id, title);
		this.sourceId = ownerId;
	}

	private static final long serialVersionUID = 1L;

}
