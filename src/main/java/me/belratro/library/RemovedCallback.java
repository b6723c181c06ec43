/*
 * Runs after a removal succeeds: it drops the video from the fragment's playlist, then shows a
 * toast. The fragment is reached through three parent links: the confirm listener, the menu
 * listener and the item menu listener.
 */
package me.belratro.library;

import android.widget.Toast;

import me.belratro.StringIds;
import me.belratro.listener.ValueListener;
import me.belratro.model.VideoItem;

class RemovedCallback implements ValueListener {

    final ConfirmRemoveListener parent;
    private final VideoItem item;

    RemovedCallback(ConfirmRemoveListener confirmRemoveListener, VideoItem video) {
        parent = confirmRemoveListener;
        item = video;
    }

    @Override
    public void deliver(Object o) {
        onRemoved((Void) o);
    }

    public void onRemoved(Void result) {
        parent.parent.parent.adapter.videoFragment.playlist.removeItem(item);
        Toast.makeText(parent.parent.parent.adapter.videoFragment.activity,
                StringIds.video_removed, Toast.LENGTH_SHORT).show();
    }
}
