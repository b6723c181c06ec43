package me.belratro.library;

import android.widget.Toast;

import me.belratro.StringIds;
import me.belratro.listener.ValueListener;

class RemoveDoneCallback implements ValueListener {

    final RemoveConfirmListener parent;
    private final int position;

    RemoveDoneCallback(RemoveConfirmListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }


    @Override
    public void deliver(Object result) {
        this.onDone((Void)result);
    }

    public void onDone(Void result) {
        // The row is removed locally only once RemoveFromLibraryTask delivers, then a toast
        // confirms it.
        parent.parent.parent.parent.player.removeAt(position);
        Toast.makeText(parent.parent.parent.parent.musicFragment.activity, StringIds.audio_removed, Toast.LENGTH_SHORT).show();
    }
}
