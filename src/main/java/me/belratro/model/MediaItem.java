/*
 * Base for media that can be saved as files. It holds a duration in seconds, the owner id, and a
 * name that serves as the URI text while no local file is set. buildFile turns the title into a
 * file name and places it in the folder configured for the subtype. formatDuration and
 * parseDuration convert between seconds and "m:ss" or "h:mm:ss" text.
 */
package me.belratro.model;

import android.net.Uri;

import java.io.File;

import me.belratro.activity.Preferences;

import org.apache.commons.lang3.ArrayUtils;

public abstract class MediaItem extends BaseItem {
	
	private Long parentId;
	protected File file;
	protected int duration;
	private String name;
	
	public MediaItem(String title, String name, int duration, long id, Long ownerId) {
		super(id, title);
		this.duration = duration;
		this.name = name;
		this.parentId = ownerId;
	}
	
	public void setFile(File file) {
		this.file = file;
	}
	
	public boolean hasFile(){
		return file != null;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public Uri getUri(){
		// With a file set, the URI points at that file; otherwise the name is parsed as the URI.
		return hasFile() ? Uri.fromFile(file) : Uri.parse(getName());
	}
	
	public File buildFile(){
		String extension = null;
		String fileName = getTitle();
		// These punctuation marks, the dot included, are stripped, along with control characters 0
		// to 31 and 127 added below. The only dot left is then the one before the extension.
		String invalidChars = "\"*/:<>?\\|+,.;=[]";
		for (int i = 0; i < 32; i++) {
			invalidChars += (char)i;
		}
		invalidChars += (char)127;
		char[] charArray = invalidChars.toCharArray();
		for (char c : charArray) {
			fileName = fileName.replace(""+c, "");
		}
		fileName = fileName.trim();
		if (fileName.equals(""))
			fileName = ""+System.currentTimeMillis();
		File folder = null;
		// The subtype picks the folder preference and the extension.
		if (this instanceof VideoItem) {
			folder = Preferences.getFolder("movies_folder");
			extension = "mp4";
		} else if (this instanceof Track) {
			folder = Preferences.getFolder("music_folder");
			extension = "mp3";
		}
		// Caps the whole name at 128 characters by cutting the end of the title. A 130-character
		// title plus ".mp3" is 134, so the difference is 6 and the title is cut to 124.
		int difference = (fileName + "." + extension).length() - 128;
		if (difference > 0)
			fileName = fileName.substring(0, fileName.length() - difference);
		return new File(folder, fileName + "." + extension);
	}
	
	public int getDuration() {
		return duration;
	}
	
	public String getDurationText(){
		return formatDuration(duration);
	}
	
	private static String formatDuration(int duration){
		String stringValue = new String();
		// Example: 3725 gives hours 1, minutes 2, seconds 5, so "1:02:05". 65 gives "1:05",
		// because minutes are padded only when hours are shown.
		int seconds = duration % 60;
		int minutes = (duration / 60) % 60;
		int hours = duration / 3600;
		if (hours != 0) {
			stringValue += hours + ":";
			if (minutes < 10)
				stringValue += 0;
		}
		stringValue += minutes + ":";
		if (seconds < 10)
			stringValue += 0;
		stringValue += seconds;
		return stringValue;
	}

	public static int parseDuration(String string) {
		// Parts are reversed so that index i is the power of 60. "1:02:05" becomes 5 + 2*60 +
		// 1*3600 = 3725. Empty parts are skipped, so ":30" gives 30.
		String[] split = string.split(":");
		ArrayUtils.reverse(split);
		int result = 0;
		for (int i = 0; i < split.length; i++) {
			if (split[i].equals(""))
				continue;
			result += Integer.parseInt(split[i]) * Math.pow(60, i);
		}
		return result;
	}
	
	public Long getOwnerId() {
		return parentId;
	}
	
	private static final long serialVersionUID = 1L;

}
