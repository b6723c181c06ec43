/*
 * The music section fragment. It routes the volume keys to the music stream and queues Actions
 * until its view exists. Actions run in the order they were added, either in onViewCreated or
 * immediately once ready is true. restorePlaylist uses this queue to bind the music service
 * without racing view creation.
 */
package me.belratro.library;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

public class MusicTabFragment extends BaseListFragment {
    public static final String TAG = MusicTabFragment.class.getName();
    public static final String ACTION_RESTORE_PLAYLIST = "me.belratro.action.RESTORE_PLAYLIST";
    /**
     * Raw queue of Action objects waiting for the view.
     */
    private Queue pendingActions = new LinkedList();
    private boolean ready;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the hardware volume keys adjust music volume while this fragment's activity is in
        // front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Actions queued before the view existed run here, ahead of super.onViewCreated.
        ready = true;
        runPendingActions();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // From here until the next onViewCreated, added actions only queue.
        ready = false;
        super.onDestroyView();
    }

    public void restorePlaylist() {
        addAction(new MusicServiceAction(this));
    }

    public void addAction(Action action) {
        pendingActions.add(action);
        if (ready) {
            runPendingActions();
        }
    }

    private void runPendingActions() {
        while (!pendingActions.isEmpty()) {
            ((Action) pendingActions.poll()).perform();
        }
    }
}
