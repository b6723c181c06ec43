package me.belratro.library;

import java.util.Iterator;
import java.util.List;

import me.belratro.model.FriendEntry;
import me.belratro.playlist.FriendTracksNode;
import me.belratro.playlist.FriendVideosNode;

/**
 * Turns friend entries into nodes. The node kind follows the side list's parent fragment.
 */
class FriendsAdapter extends SideListAdapter {
    final FriendsListFragment friendsFragment;

    FriendsAdapter(FriendsListFragment fragment) {
        super(fragment);
        friendsFragment = fragment;
    }

    @Override
    public void setItems(List list) {
        // Entries are added after whatever the adapter already holds.
        Iterator friendIterator = list.iterator();
        while (friendIterator.hasNext()) {
            FriendEntry friend = (FriendEntry) friendIterator.next();
            // A parent other than MusicFriendsFragment or VideoFriendsFragment adds nothing.
            if (friendsFragment.getParentFragment() instanceof MusicFriendsFragment) {
                add(new FriendTracksNode(friend));
            } else if (friendsFragment.getParentFragment() instanceof VideoFriendsFragment) {
                add(new FriendVideosNode(friend));
            }
        }
    }
}
