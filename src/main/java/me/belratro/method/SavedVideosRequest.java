/*
 * Video source whose getItems returns the inherited loadItems result directly, adding no
 * parameters or processing of its own.
 */
package me.belratro.method;

import java.io.IOException;

import me.belratro.method.api.VideoSource;
import me.belratro.model.ItemList;

import org.json.JSONException;

public class SavedVideosRequest extends VideoSource {

	@Override
	public ItemList getItems() throws IOException, JSONException {
		return loadItems();
	}
}
