/*
 * Runs when the user confirms a removal. It starts a RemoveVideoTask for the stored video with the
 * fragment's activity, and RemovedCallback updates the playlist when the task reports back.
 */
package me.belratro.library;

import android.content.DialogInterface;

import me.belratro.method.api.RemoveVideoTask;
import me.belratro.model.VideoItem;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {

    final MenuActionListener parent;
    private final VideoItem item;

    ConfirmRemoveListener(MenuActionListener menuActionListener, VideoItem video) {
        parent = menuActionListener;
        item = video;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new RemoveVideoTask(item, parent.parent.adapter.videoFragment.activity,
                new RemovedCallback(this, item)).execute2();
    }
}
