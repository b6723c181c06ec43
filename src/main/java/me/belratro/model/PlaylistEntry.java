package me.belratro.model;

/**
 * A playlist entry whose sourceId stays null when no history id is given.
 */
public class PlaylistEntry extends BaseItem {
	
	private Long sourceId;

	public PlaylistEntry(long id, String title) {
		this(null, id, title);
	}

	public PlaylistEntry(Long historyId, long id, String title) {
		super(id, title);
		this.sourceId = historyId;
	}

	private static final long serialVersionUID = 1L;

}
