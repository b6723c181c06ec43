/*
 * A tab whose side dialog is SongsFragment.
 */
package me.belratro.library;

import android.os.Bundle;

public class SongsTabFragment extends ListTabFragment{
    public static final String TAG =SongsTabFragment.class.getName();

    @Override
    public void onCreate(Bundle savedState) {
        // Set before super.onCreate so both fields are ready for any later showDialog.
        dialogTag = SongsFragment.TAG;
        dialogClass = SongsFragment.class;
        super.onCreate(savedState);
    }
}
