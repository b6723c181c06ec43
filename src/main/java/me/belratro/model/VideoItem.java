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
	 * Delegates with the video's page on vk.com as url. The name argument becomes the description.
	 */
	public VideoItem(String title, String name, TreeSet<String> urls,
			int duration, long id, long parentId) {
		this(id, parentId, title, duration, name, "https://vk.com/video" + parentId + "_" + id);
	}

	public VideoItem(long id, long parentId, String title, int duration,
			String name, String url) {
		// The item name starts null, so hasName stays false until setName is called.
		super(title, null, duration, id, parentId);
		this.description = name;
		this.url = url;
	}
	
	public Intent createViewIntent(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(getUri(), "video/*");
		return intent;
	}
	
	public boolean hasName(){
		return getName() != null;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public boolean isVk(){
		return getSiteName().contains("vk");
	}
	
	/**
	 * Takes the second-to-last host label: "m.vk.com" gives "vk". The url must have a host with at
	 * least two labels.
	 */
	public String getSiteName(){
		String[] hostParts = Uri.parse(url).getHost().split("\\.");
		return hostParts[hostParts.length - 2];
	}

	private static final long serialVersionUID = 1L;

}
