package me.belratro.library;

/**
 * The video tab's friends list: its own tag and no behavior beyond FriendsTabFragment.
 */
public class VideoFriendsFragment extends FriendsTabFragment{
    public static final String TAG = VideoFriendsFragment.class.getName();
}
