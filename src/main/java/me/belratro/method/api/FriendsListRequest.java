/*
 * Sends friends.get with hints ordering and asks for both name fields. ListRequest parses each
 * entry through parseItem, which hands off to parseFriend.
 */
package me.belratro.method.api;

import me.belratro.method.ListRequest;
import me.belratro.model.BaseItem;
import me.belratro.model.FriendEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists friends ordered by "hints". Each friend becomes a FriendEntry with its id and both names.
 */
public class FriendsListRequest extends ListRequest {
    
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    
    public FriendsListRequest() {
        params.putParam("fields", FIRST_NAME + "," + LAST_NAME);
        params.putParam("order", "hints");
        
        methodName = "friends.get";
    }
    
    @Override
    protected BaseItem parseItem(JSONObject o) throws JSONException {
        return parseFriend(o);
    }
    
    protected FriendEntry parseFriend(JSONObject o) throws JSONException {
        // getLong and getString throw JSONException when a field is missing, so an entry without
        // an id or either name fails the parse.
        return new FriendEntry(o.getLong("id"), o.getString(FIRST_NAME), o.getString(LAST_NAME));
    }
}
