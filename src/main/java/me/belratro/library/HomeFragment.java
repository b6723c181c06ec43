package me.belratro.library;

/**
 * Search screen with its own tag and no behavior beyond SearchActivity.
 */
public class HomeFragment extends SearchActivity{
    public static final String TAG = HomeFragment.class.getName();
}
