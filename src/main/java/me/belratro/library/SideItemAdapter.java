package me.belratro.library;

import java.util.Iterator;
import java.util.List;

import me.belratro.model.AlbumEntry;
import me.belratro.playlist.TrackNode;
import me.belratro.playlist.VideoTrackNode;

/**
 * Turns song entries into nodes. The node kind follows the side list's parent fragment.
 */
class SideItemAdapter extends SideListAdapter {
    final PlaylistSideFragment owner3;

    SideItemAdapter(PlaylistSideFragment fragment) {
        super(fragment);
        owner3 = fragment;
    }

    @Override
    public void setItems(List list) {
        SideListFragment paramPlaylist = owner3;
        // Entries are added after whatever the adapter already holds.
        Iterator songEntryIterator = list.iterator();
        while (songEntryIterator.hasNext()) {
            AlbumEntry songEntry = (AlbumEntry) songEntryIterator.next();
            // A parent other than MusicFragment or HomeFragment adds nothing.
            if (paramPlaylist.getParentFragment() instanceof MusicFragment) {
                add(new TrackNode(songEntry));
            } else if (paramPlaylist.getParentFragment() instanceof HomeFragment) {
                add(new VideoTrackNode(songEntry));
            }
        }
    }
}
