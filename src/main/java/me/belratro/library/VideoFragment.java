package me.belratro.library;

/**
 * Video tab. PageLoadTask and BaseTabFragment check for this type to choose video playlists and
 * lists.
 */
public class VideoFragment extends BaseListFragment {
    public static final String TAG = VideoFragment.class.getName();

    /**
     * The video lists' thumbnail cache is kept here (see MediaAdapter.getState), so its trim
     * listener goes with this fragment.
     */
    @Override
    public void onDestroy() {
        if (getSharedState() != null)
            getActivity().unregisterComponentCallbacks(((ThumbnailCache) getSharedState()).trimListener);
        super.onDestroy();
    }
}
