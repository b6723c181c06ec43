package me.belratro.library;

import android.os.Bundle;

public class FriendsTabFragment extends BaseTabFragment {

    @Override
    public void onCreate(Bundle bundle) {
        // Both fields are assigned before super.onCreate runs, so the base class reads them
        // already set.
        tag = FriendsListFragment.TAG;
        fragmentClass = FriendsListFragment.class;
        super.onCreate(bundle);
    }
}
