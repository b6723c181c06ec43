/*
 * The video tab's sort, quality and duration menu. onCreate loads the option arrays. The menu
 * shows the stored quality and duration by name. Choosing either item opens a single-choice dialog
 * handled by QualityDurationListener.
 */
package me.belratro.library;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import me.belratro.ArrayResources;
import me.belratro.ViewIds;
import me.belratro.playlist.HdVideoItem;

public class VideoSortFragment extends SortableFragment {
    public static final String TAG = VideoSortFragment.class.getName();
    private String[] qualityOptions;
    /**
     * Set each time a quality or duration dialog opens; QualityDurationListener reads it to spot
     * an unchanged choice.
     */
    int selectedIndex;
    private String[] durationOptions;
    /**
     * The option array of the open dialog, read by QualityDurationListener to title the menu item.
     */
    CharSequence[] currentOptions;

    @Override
    public void onCreate(Bundle savedState) {
        sortOptions = activity.getResources().getStringArray(ArrayResources.video_sort_array);
        qualityOptions = me.belratro.method.api.VideoSearchMethod.getQualities();
        durationOptions = activity.getResources().getStringArray(ArrayResources.video_durations);
        super.onCreate(savedState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(me.belratro.MenuIds.search_video, menu);
        menu.findItem(ViewIds.action_quality)
                .setTitle(qualityOptions[me.belratro.method.VideoSearchPreferences.getQuality()]);
        menu.findItem(ViewIds.action_duration)
                .setTitle(durationOptions[me.belratro.method.VideoSearchPreferences.getDuration()]);
        // The super call inflates the sort menu and titles its item, so the video menu also keeps
        // sorting.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean handled;
        if (itemId == ViewIds.action_duration || itemId == ViewIds.action_quality) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The shown playlist may be null; QualityDurationListener then saves the choice
            // without filtering.
            HdVideoItem playlist = ((HdVideoItem) listFragment.getPlaylist());
            if (itemId == ViewIds.action_duration) {
                selectedIndex = me.belratro.method.VideoSearchPreferences.getDuration();
                currentOptions = durationOptions;
            } else if (itemId == ViewIds.action_quality) {
                selectedIndex = me.belratro.method.VideoSearchPreferences.getQuality();
                currentOptions = qualityOptions;
            }
            builder.setSingleChoiceItems(currentOptions,
                    selectedIndex,
                    new QualityDurationListener(this, itemId, item, playlist));
            builder.create().show();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
