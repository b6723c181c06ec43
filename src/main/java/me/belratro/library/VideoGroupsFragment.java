package me.belratro.library;

/**
 * GroupsAdapter checks for this parent type to build GroupVideosNode items.
 */
public class VideoGroupsFragment extends GroupsTabFragment {

	public static final String TAG = VideoGroupsFragment.class.getName();
}
