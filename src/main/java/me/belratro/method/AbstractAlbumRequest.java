package me.belratro.method;

import java.io.IOException;

import me.belratro.model.ItemList;

import org.json.JSONException;

/**
 * The tracks or videos of a user, a group or an album; with no id, those of the logged-in user,
 * which are cached. A group's list is read with its negative id as the owner.
 */
public abstract class AbstractAlbumRequest extends AbstractCountRequest {

  public AbstractAlbumRequest(Boolean cacheEnabled, Long userId, Long groupId, Long albumId) {
    super(Boolean.TRUE.equals(cacheEnabled), null);
    params.putParam(OWNER_ID, groupId != null ? Long.valueOf(-groupId) : userId);
    params.putParam("album_id", albumId);
  }

  /**
   * The cached list is handed on with the downloaded files marked.
   */
  @Override
  protected ItemList readCachedResponse() throws IOException, JSONException {
    return getItems();
  }

  public ItemList getItems() throws IOException, JSONException {
    ItemList items = loadItems();
    markDownloadedFiles(items);
    return items;
  }

  protected ItemList loadItems() throws IOException, JSONException {
    return super.readCachedResponse();
  }

}
