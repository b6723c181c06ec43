/*
 * Shows a short toast once a video has been added. It reaches the activity through the menu
 * listener's parent chain, and the delivered value is cast to Void only to fit onAdded.
 */
package me.belratro.library;

import android.widget.Toast;

import me.belratro.StringIds;
import me.belratro.listener.ValueListener;

class AddedCallback implements ValueListener {

    final MenuActionListener parent;

    AddedCallback(MenuActionListener menuActionListener) {
        parent = menuActionListener;
    }

    @Override
    public void deliver(Object o) {
        onAdded((Void) o);
    }

    public void onAdded(Void result) {
        Toast.makeText(parent.parent.adapter.videoFragment.activity,
                StringIds.video_added, Toast.LENGTH_SHORT).show();
    }
}
