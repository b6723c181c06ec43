package me.belratro.library;

/**
 * GroupsAdapter checks for this parent type to build GroupTracksNode items.
 */
public class MusicGroupsFragment extends GroupsTabFragment {

	public static final String TAG = MusicGroupsFragment.class.getName();
}
