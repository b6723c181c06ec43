/*
 * Handles tab choices from the action-bar list or tabs. It saves the position, hides the other
 * tab's fragment, shows or creates the chosen one and, for the music tab, passes it to a one-shot
 * ready callback. setReadyCallback runs at once if the music fragment already exists, and
 * otherwise on the next selection of the music tab.
 */
package me.belratro.activity;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.support.v4.app.Fragment;

import me.belratro.ViewIds;
import me.belratro.library.MusicTabFragment;

class TabNavigationListener implements ActionBar.OnNavigationListener, ActionBar.TabListener {

    final Main mainActivity;

    private MusicReadyCallback readyCallback;

    TabNavigationListener(Main main) {
        mainActivity = main;
    }

    private void selectTab(int position) {
        // The position is saved first, so Main restores this tab on its next start.
        mainActivity.preferencesEditor.putInt(Main.SELECTED_TAB, position);
        mainActivity.preferencesEditor.apply();
        mainActivity.preferencesEditor.commit();

        android.support.v4.app.FragmentTransaction transaction = mainActivity.fragmentManager.beginTransaction();

        String tag = Main.tabTags[position];
        // For positions 0 and 1 this gives the other one: ~0 & 1 is 1, and ~1 & 1 is 0.
        String otherTag = Main.tabTags[(~position) & 1];

        Fragment otherFragment = mainActivity.fragmentManager.findFragmentByTag(otherTag);
        if (otherFragment != null) {
            transaction.hide(otherFragment);
        }

        Fragment fragment = mainActivity.fragmentManager.findFragmentByTag(Main.tabTags[position]);

        if (fragment == null) {
            // Fragment.instantiate treats the tag as a class name, so each entry of tabTags must
            // be a fragment class name.
            fragment = Fragment.instantiate(mainActivity, Main.tabTags[position]);
            // Added under the same tag so later lookups find it.
            transaction.add(ViewIds.content, fragment, tag);
        } else {
            transaction.show(fragment);
        }

        transaction.commit();

        // Notified after the transaction is committed, once the music tab is the one shown.
        if (fragment instanceof MusicTabFragment)
            notifyReady((MusicTabFragment) fragment);
    }

    public void setReadyCallback(MusicReadyCallback readyCallback) {
        this.readyCallback = readyCallback;

        // If fragment has been already created, notify immediately
        MusicTabFragment musicFragment = (MusicTabFragment) mainActivity.fragmentManager.findFragmentByTag(MusicTabFragment.TAG);

        if (musicFragment != null) {
            notifyReady(musicFragment);
        }
    }

    private void notifyReady(MusicTabFragment fragment) {
        if (readyCallback != null) {
            readyCallback.onMusicReady(fragment);
            // Cleared after the call, so a callback runs at most once.
            readyCallback = null;
        }
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        selectTab(position);
        return true;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Tab mode uses the same path, while unselect and reselect do nothing.
        selectTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
