/*
 * A tab whose side dialog is VideosFragment.
 */
package me.belratro.library;

import android.os.Bundle;

public class VideosTabFragment extends ListTabFragment{
    public static final String TAG =VideosTabFragment.class.getName();

    @Override
    public void onCreate(Bundle savedState) {
        // Set before super.onCreate so both fields are ready for any later showDialog.
        dialogTag = VideosFragment.TAG;
        dialogClass = VideosFragment.class;
        super.onCreate(savedState);
    }
}
