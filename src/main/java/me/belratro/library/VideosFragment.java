/*
 * The videos side menu, which loads the user's video albums.
 */
package me.belratro.library;

import me.belratro.method.api.VideoAlbumsRequest;

public class VideosFragment extends SideMenuFragment {
    public static final String TAG = VideosFragment.class.getName();

    public VideosFragment() {
        loader = new VideoAlbumsRequest();
    }
}
