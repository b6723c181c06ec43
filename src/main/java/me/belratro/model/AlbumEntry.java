package me.belratro.model;

public class AlbumEntry extends BaseItem {
	
	/**
	 * The title joins artist and album with a space. String.valueOf turns a null artist into
	 * "null".
	 */
	public AlbumEntry(long id, String artist, String album) {
		super(id, new StringBuilder(String.valueOf(artist)).append(" ").append(album).toString());
	}
	
	private static final long serialVersionUID = 1L;

}
