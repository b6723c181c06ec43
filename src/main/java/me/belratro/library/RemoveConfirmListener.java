/*
 * Positive button of the removal dialog. It closes the dialog and starts a RemoveFromLibraryTask
 * for the track. The task's RemoveDoneCallback receives the row position and drops the track from
 * the local player once the task delivers.
 */
package me.belratro.library;

import android.content.DialogInterface;

import me.belratro.method.api.RemoveFromLibraryTask;
import me.belratro.model.Track;

class RemoveConfirmListener implements DialogInterface.OnClickListener {

    final MenuItemClickListener parent;
    final Track item;
    private final int position;

    RemoveConfirmListener(MenuItemClickListener parent, Track item, int position) {
        this.parent = parent;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        new RemoveFromLibraryTask(
                item, parent.parent.parent.musicFragment.activity, new RemoveDoneCallback(this, position)
        ).start();
    }
}
