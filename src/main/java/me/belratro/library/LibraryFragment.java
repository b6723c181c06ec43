package me.belratro.library;

/**
 * MediaItemsAdapter checks for this parent type to build VideoNode items.
 */
public class LibraryFragment extends BaseMediaFragment {

	public static final String TAG = LibraryFragment.class.getName();
}
