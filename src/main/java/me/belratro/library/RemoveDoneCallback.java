package me.belratro.library;

import android.widget.Toast;

import me.belratro.StringIds;
import me.belratro.listener.ValueListener;
import me.belratro.playlist.Player;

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
        // confirms it. Its position is looked up again, as an earlier removal may have moved it.
        Player player = parent.parent.parent.parent.player;
        for (int i = 0; i < player.size(); i++)
            if (player.getItem(i) == parent.item)
                player.removeAt(i);
        Toast.makeText(parent.parent.parent.parent.musicFragment.activity, StringIds.audio_removed, Toast.LENGTH_SHORT).show();
    }
}
