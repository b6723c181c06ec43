/*
 * Shows a cancelable loading dialog while the counting listener is active and dismisses it on
 * deactivation. Cancelling sets cancelled, which subclasses check before acting on a delivered
 * result.
 */
package me.belratro.library;

import android.app.ProgressDialog;

import me.belratro.StringIds;
import me.belratro.listener.CountingListener;

abstract class ProgressTask extends CountingListener {

    final VideoListFragment fragment;
    protected boolean cancelled;
    private ProgressDialog dialog;

    ProgressTask(VideoListFragment videoListFragment) {
        super();
        fragment = videoListFragment;
    }

    @Override
    public void onActivate() {
        dialog = ProgressDialog.show(fragment.activity, "",
                fragment.activity.getString(StringIds.loading), true, false);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new CancelListener(this));
    }

    @Override
    public void onDeactivate() {
        // dialog is assigned only in onActivate, so that must have run first.
        dialog.dismiss();
    }
}
