/*
 * Playlist for one album entry: its VideoSource is built from the entry's id, and the entry's
 * title is its name.
 */
package me.belratro.playlist;

import me.belratro.method.api.VideoSource;
import me.belratro.model.PlaylistEntry;

public class VideoAlbumItem extends BaseVideoItem {

    private PlaylistEntry video;

    public VideoAlbumItem(PlaylistEntry video) {
        super(new VideoSource(null, null, video.getId()));
        this.video = video;
    }

    @Override
    public String toString() {
        return video.getTitle();
    }
}
