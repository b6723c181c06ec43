/*
 * A side list backed by SideMenuAdapter; concrete menus supply only the loader.
 */
package me.belratro.library;

import android.os.Bundle;

public abstract class SideMenuFragment extends SideListFragment {
    @Override
    public void onCreate(Bundle savedState) {
        adapter = new SideMenuAdapter(this);
        super.onCreate(savedState);
    }
}
