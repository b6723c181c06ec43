/*
 * The songs side menu, which loads the user's audio albums.
 */
package me.belratro.library;

import me.belratro.method.api.AudioAlbumsRequest;

public class SongsFragment extends SideMenuFragment {
    public static final String TAG = SongsFragment.class.getName();

    public SongsFragment() {
        loader = new AudioAlbumsRequest();
    }
}
