package me.belratro.library;

/**
 * Video tab. PageLoadTask and BaseTabFragment check for this type to choose video playlists and
 * lists.
 */
public class VideoFragment extends BaseListFragment {
    public static final String TAG = VideoFragment.class.getName();
}
