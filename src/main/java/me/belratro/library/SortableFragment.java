/*
 * A tab with a sort option in its menu. onAttach stores the Main activity, subclasses fill
 * sortOptions in onCreate, and the menu title names the current sort. Choosing the sort item opens
 * a single-choice dialog handled by SortDialogListener. The selected index is read from and saved
 * to the music or video search preferences, depending on the concrete subclass.
 */
package me.belratro.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import me.belratro.MenuIds;
import me.belratro.ViewIds;
import me.belratro.activity.Main;
import me.belratro.playlist.Sortable;

public abstract class SortableFragment extends BaseTabFragment {
    protected Main activity;
    protected String[] sortOptions;

    @Override
    public void onAttach(Activity activity) {
        this.activity = ((Main) activity);
        super.onAttach(activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.search, menu);
        MenuItem sortMenu = menu.findItem(ViewIds.action_sort);
        // The stored sort index must fall within sortOptions, or this lookup throws.
        sortMenu.setTitle(sortOptions[getSelectedSort()]);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == ViewIds.action_sort) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // getPlaylist may give null when nothing is shown; SortDialogListener then only saves
            // the choice.
            Sortable playlist = (Sortable) listFragment.getPlaylist();
            builder.setSingleChoiceItems(sortOptions,
                    getSelectedSort(),
                    new SortDialogListener(this,
                            item,
                            playlist));
            builder.create().show();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public int getSelectedSort() {
        int selected = 0;
        // Any subclass other than these two gets 0 and saves nothing.
        if (this instanceof MusicSortFragment) {
            selected = me.belratro.method.api.AudioSearchMethod
                    .getSortPreference();
        } else if (this instanceof VideoSortFragment) {
            selected =
                    me.belratro.method.VideoSearchPreferences
                            .getSort();
        }
        return selected;
    }

    public void setSelectedSort(int index) {
        if (this instanceof MusicSortFragment) {
            me.belratro.method.api.AudioSearchMethod
                    .saveSortPreference(index);
        } else if (this instanceof VideoSortFragment) {
            me.belratro.method.VideoSearchPreferences.saveSortPreference(index);
        }
    }
}
