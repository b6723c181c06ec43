package me.belratro.method;

/**
 * Request for albums, read as PlaylistEntry items. A group's albums are read with its negative
 * id as the owner.
 */
public abstract class AlbumListRequest extends ListRequest {

  public AlbumListRequest(boolean cacheEnabled, Integer offset, Integer count, Integer userId,
      Integer groupId) {
    super(cacheEnabled);
    params.putParam(OFFSET, offset);
    params.putParam("count", count);
    params.putParam(OWNER_ID, groupId != null ? Integer.valueOf(-groupId) : userId);
  }

}
