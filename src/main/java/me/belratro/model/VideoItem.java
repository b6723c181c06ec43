package me.belratro.model;

import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;
import java.util.TreeSet;

/**
 * Видеозапись
 *
 */
public class VideoItem extends MediaItem implements Serializable {
	
	private String description, url;
	
	/**
	 * Delegates with the video's page on vk.com as url.
	 */
	public VideoItem(String title, String thumbnailUrl, TreeSet<String> qualities,
			int duration, long id, long ownerId) {
		this(id, ownerId, title, duration, thumbnailUrl, "https://vk.com/video" + ownerId + "_" + id);
	}

	public VideoItem(long id, long ownerId, String title, int duration,
			String thumbnailUrl, String url) {
		// The name starts null, so hasName is false until setName is called.
		super(title, null, duration, id, ownerId);
		this.description = thumbnailUrl;
		this.url = url;
	}
	
	public Intent createViewIntent(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Without a file, getUri parses the name, so a name or a file must be set before this is
		// called.
		intent.setDataAndType(getUri(), "video/*");
		return intent;
	}
	
	public boolean hasName(){
		return getName() != null;
	}
	
	public String getThumbnailUrl() {
		return description;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public boolean isVk(){
		// This is a substring check, so any site label that contains "vk" counts.
		return getSiteName().contains("vk");
	}
	
	public String getSiteName(){
		// Takes the second-to-last host label: host "vk.com" gives "vk". The url must have a host
		// with at least two labels.
		String[] hostParts = Uri.parse(url).getHost().split("\\.");
		return hostParts[hostParts.length - 2];
	}

	private static final long serialVersionUID = 1L;

}
