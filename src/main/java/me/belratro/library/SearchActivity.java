package me.belratro.library;

import android.os.Bundle;

public class SearchActivity extends BaseTabFragment {

    @Override
    public void onCreate(Bundle bundle) {
        // Both fields are assigned before super.onCreate runs, so the base class reads them
        // already set.
        tag = PlaylistSideFragment.TAG;
        fragmentClass = PlaylistSideFragment.class;
        super.onCreate(bundle);
    }
}
