/*
 * Sends groups.get with extended=1 and turns each returned entry into a Group built from its id
 * and name.
 */
package me.belratro.method.api;

import me.belratro.method.ListRequest;
import me.belratro.model.BaseItem;
import me.belratro.model.Group;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupsRequest extends ListRequest {
    
    public GroupsRequest() {
        params.putParam("extended", 1);
        
        methodName = "groups.get";
    }
    
    @Override
    protected BaseItem parseItem(JSONObject o) throws JSONException {
        return parseGroup(o);
    }
    
    protected Group parseGroup(JSONObject o) throws JSONException {
        // A missing id or name makes getLong or getString throw JSONException.
        return new Group(o.getLong("id"), o.getString("name"));
    }
}
