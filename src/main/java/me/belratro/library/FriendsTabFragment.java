/*
 * Friends tab whose dialog is FriendsListFragment. The tag and class are set before super.onCreate
 * runs.
 */
package me.belratro.library;

import android.os.Bundle;

public class FriendsTabFragment extends BaseTabFragment {

    @Override
    public void onCreate(Bundle bundle) {
        dialogTag = FriendsListFragment.TAG;
        dialogClass = FriendsListFragment.class;
        super.onCreate(bundle);
    }
}
