/*
 * Track source whose getItems returns the inherited loadItems result directly, with no parameters
 * or processing of its own.
 */
package me.belratro.method;

import java.io.IOException;

import me.belratro.method.api.TrackSource;
import me.belratro.model.ItemList;

import org.json.JSONException;

public class CatalogRequest extends TrackSource {
	
	@Override
	public ItemList getItems() throws IOException, JSONException {
		return loadItems();
	}
}
