/*
 * Adapter for the songs and videos side menus. A fixed set of built-in nodes always comes first,
 * followed by one entry per loaded PlaylistEntry. Which nodes and which entry type are used
 * depends on whether the menu fragment is a SongsFragment or a VideosFragment.
 */
package me.belratro.library;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.belratro.model.PlaylistEntry;
import me.belratro.playlist.AllAudioNode;
import me.belratro.playlist.AllVideosItem;
import me.belratro.playlist.Playlist;
import me.belratro.playlist.PopularNode;
import me.belratro.playlist.SavedItemsNode;
import me.belratro.playlist.SavedPlaylistNode;
import me.belratro.playlist.SavedVideosNode;
import me.belratro.playlist.SuggestedNode;
import me.belratro.playlist.VideoAlbumItem;
import me.belratro.playlist.VideosWithMeItem;

class SideMenuAdapter extends SideListAdapter {
    /**
     * The fixed nodes, built once in the constructor and re-added first on every setItems.
     */
    protected final ArrayList items;
    protected List currentItems;
    final SideMenuFragment owner;
    private SideMenuFragment fragment;

    public SideMenuAdapter(SideMenuFragment owner) {
        super(owner);
        this.items = new ArrayList();
        this.owner = owner;
        fragment = owner;
        if (fragment instanceof SongsFragment) {
            items.add(new AllAudioNode());
            items.add(new SavedItemsNode());
            items.add(new SuggestedNode());
            items.add(new PopularNode());
        } else if (fragment instanceof VideosFragment) {
            items.add(new AllVideosItem());
            items.add(new SavedVideosNode());
            items.add(new VideosWithMeItem());
        }
        // currentItems is still null here, so only the fixed nodes are listed until the loaded
        // albums arrive.
        setItems(currentItems);
    }

    @Override
    public void setItems(List newItems) {
        // The adapter is rebuilt from scratch each time, so repeated calls do not duplicate rows.
        clear();
        for (Playlist item : ((ArrayList<Playlist>) items)) {
            add(item);
        }
        // A null list keeps the previous currentItems and shows only the fixed nodes. Example: the
        // songs menu with 3 saved playlists lists 4 nodes plus 3 SavedPlaylistNode rows.
        if (newItems != null) {
            currentItems = newItems;
            Iterator<PlaylistEntry> iterator = newItems.iterator();
            while (iterator.hasNext()) {
                PlaylistEntry plist = iterator.next();
                if (fragment instanceof SongsFragment) {
                    add(new SavedPlaylistNode(plist));
                } else if (fragment instanceof VideosFragment) {
                    add(new VideoAlbumItem(plist));
                }
            }
        }
    }
}
