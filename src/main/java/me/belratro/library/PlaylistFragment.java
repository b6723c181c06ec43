package me.belratro.library;

/**
 * MediaItemsAdapter checks for this parent type to build AlbumNode items.
 */
public class PlaylistFragment extends BaseMediaFragment {

	public static final String TAG = PlaylistFragment.class.getName();
}
