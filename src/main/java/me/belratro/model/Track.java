package me.belratro.model;

import java.io.Serializable;

public class Track extends MediaItem implements Serializable {
	
	private String album, artist;
	private long fileId, trackLength;

	/**
	 * playPosition becomes id, releasePosition becomes trackLength and deviceId becomes fileId.
	 * parentId is null.
	 */
	public Track(String artist, String album, String name, int duration,
			long playPosition, long releasePosition, long deviceId) {
		this(playPosition, null, artist, album, duration, name, releasePosition);
		this.fileId = deviceId;
	}
	
	public Track(long id, Long parentId, String artist, String album,
			int duration, String name, long trackLength) {
		// The title is "artist - album".
		super(artist + " - " + album, name, duration, id, parentId);
		this.album = album;
		this.artist = artist;
		this.trackLength = trackLength;
	}
	
	public String getArtist() {
		return artist;
	}
	
	public long getFileId() {
		return fileId;
	}
	
	public String getAlbum(){
		return album;
	}
	
	/**
	 * Valid only after setFile. With no file this throws NullPointerException.
	 */
	public String getPath() {
		return file.getPath();
	}
	
	private static final long serialVersionUID = 1L;

}
