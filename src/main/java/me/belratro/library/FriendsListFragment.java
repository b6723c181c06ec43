/*
 * A side list of friends whose loaded items are stored on the activity rather than in the
 * fragment. SideListFragment skips reloading whenever getItems returns non-null, so the list
 * survives re-creation of this fragment.
 */
package me.belratro.library;

import android.os.Bundle;

import java.util.List;

import me.belratro.method.api.FriendsListRequest;

public class FriendsListFragment extends SideListFragment {
    public static final String TAG = FriendsListFragment.class.getName();

    public FriendsListFragment() {
        loader = new FriendsListRequest();
    }

    @Override
    public void onCreate(Bundle savedState) {
        // The adapter must exist before super.onCreate, because SideListFragment's onViewCreated
        // uses it.
        adapter = new FriendsAdapter(this);
        super.onCreate(savedState);
    }

    @Override
    public void setItems(List items) {
        activity.setFriendsList(items);
    }

    @Override
    public List getItems() {
        return activity.getFriendsList();
    }
}
