/*
 * When run, starts the side-list item at the clicked position as a Playlist. The results go
 * through ItemPlayCallback into the tab's list fragment.
 */
package me.belratro.library;

import me.belratro.playlist.Playlist;

class ItemClickAction implements FragmentAction {
    final SideListAdapter owner;
    private final int position;

    ItemClickAction(SideListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void load(AbstractMediaListFragment fragment) {
        ((Playlist) owner.getItem(position)).start(owner.owner.activity, new ItemPlayCallback(this, fragment));
    }
}
