package me.belratro.library;

/**
 * The music tab's friends list: its own tag and no behavior beyond FriendsTabFragment.
 * VideoFriendsFragment is its video twin.
 */
public class MusicFriendsFragment extends FriendsTabFragment{
    public static final String TAG = MusicFriendsFragment.class.getName();
}
