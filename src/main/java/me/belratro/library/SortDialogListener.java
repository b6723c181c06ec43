/*
 * Applies a new sort choice from the sort dialog. It updates the menu title and the stored
 * preference, then re-sorts the shown playlist if there is one.
 */
package me.belratro.library;

import android.content.DialogInterface;
import android.view.MenuItem;

import me.belratro.playlist.Sortable;

class SortDialogListener implements DialogInterface.OnClickListener {
    final SortableFragment owner;
    private final MenuItem menuItem;
    private final Sortable playlist;

    SortDialogListener(SortableFragment owner, MenuItem item, Sortable playlist) {
        this.owner = owner;
        this.menuItem = item;
        this.playlist = playlist;
    }

    @Override
    public void onClick(DialogInterface dialog, int result) {
        // Example: with sort 1 active, tapping 1 only closes the dialog, while tapping 2 retitles
        // the item, saves 2 and re-sorts.
        if (result != owner.getSelectedSort()) {
            menuItem.setTitle(owner.sortOptions[result]);
            owner.setSelectedSort(result);
            if (playlist != null) {
                // The dialog index is passed narrowed to a byte.
                playlist.sortBy(owner.activity,
                        new SortResultCallback(this),
                        (byte) result);
            }
        }
        dialog.cancel();
    }
}
