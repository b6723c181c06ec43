/*
 * A music tab whose sort menu shows the music sort names from resources.
 */
package me.belratro.library;

import android.os.Bundle;

import me.belratro.ArrayResources;

public class MusicSortFragment extends SortableFragment {
    public static final String TAG = MusicSortFragment.class.getName();

    @Override
    public void onCreate(Bundle savedState) {
        // sortOptions must be filled before super.onCreate and the options menu. The activity
        // field is already set by onAttach, which runs before onCreate.
        sortOptions = activity.getResources()
                .getStringArray(ArrayResources.music_sort_array);
        super.onCreate(savedState);
    }
}
