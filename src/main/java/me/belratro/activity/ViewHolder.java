/*
 * Caches a file browser row's label so getView can reuse it from the view tag.
 */
package me.belratro.activity;

import android.widget.TextView;

class ViewHolder {
	
	final FileBrowserAdapter owner;
	TextView label;
	
	ViewHolder(FileBrowserAdapter owner){
		this.owner = owner;
	}
	
}
