package me.belratro.library;

/**
 * The music tab's friends list: a search screen with its own tag and no behavior beyond
 * SearchActivity. HomeFragment is its video twin.
 */
public class MusicFragment extends SearchActivity{
    public static final String TAG = MusicFragment.class.getName();
}
