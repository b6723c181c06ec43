/*
 * Common base for video playlists, passing the count request straight to Playlist.
 */
package me.belratro.playlist;

import me.belratro.method.AbstractCountRequest;

public abstract class BaseVideoItem extends Playlist {

    public BaseVideoItem(AbstractCountRequest request) {
        super(request);
    }
}
