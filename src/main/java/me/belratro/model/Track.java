/*
 * An audio item whose MediaItem title is "artist - title" and whose name holds the url, so getUri
 * uses that url until setFile gives it a local file. The song title and artist are also kept
 * separately.
 */
package me.belratro.model;

import java.io.Serializable;

public class Track extends MediaItem implements Serializable {
	
	private String album, artist;
	private long fileId, trackLength;

	/**
	 * The owner id is null.
	 */
	public Track(String artist, String title, String url, int duration,
			long id, long lyricsId, long albumId) {
		this(id, null, artist, title, duration, url, lyricsId);
		// Only this constructor sets fileId, which getAlbumId returns; the other constructor
		// leaves it 0.
		this.fileId = albumId;
	}
	
	public Track(long id, Long ownerId, String artist, String title,
			int duration, String url, long lyricsId) {
		// The item's title is "artist - title".
		super(artist + " - " + title, url, duration, id, ownerId);
		this.album = title;
		this.artist = artist;
		this.trackLength = lyricsId;
	}
	
	public String getArtist() {
		return artist;
	}
	
	public long getAlbumId() {
		return fileId;
	}
	
	public String getSongTitle(){
		return album;
	}
	
	public String getPath() {
		// Requires a file set through setFile; hasFile tells whether one is present.
		return file.getPath();
	}
	
	private static final long serialVersionUID = 1L;

}
