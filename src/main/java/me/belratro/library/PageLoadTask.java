/*
 * Builds a playlist from a query string according to the owning section and starts loading it into
 * the given list fragment.
 */
package me.belratro.library;

import me.belratro.playlist.HdVideoItem;
import me.belratro.playlist.Playlist;
import me.belratro.playlist.SortedPlaylist;

class PageLoadTask implements FragmentAction {
    final BaseListFragment owner;
    private final String query;

    PageLoadTask(BaseListFragment owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void load(AbstractMediaListFragment fragment) {
        // The music section gets a SortedPlaylist for the query; the video section gets an
        // HdVideoItem.
        Playlist playlist = null;
        if (owner instanceof MusicTabFragment) {
            playlist = new SortedPlaylist(query);
        } else if (owner instanceof VideoFragment) {
            playlist = new HdVideoItem(query);
        }
        playlist.start(owner.activity, new PageLoadCallback(this, fragment));
    }
}
