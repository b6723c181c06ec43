/*
 * Sets the owning ProgressTask's cancelled flag when its progress dialog is cancelled, so handlers
 * skip any result delivered afterwards.
 */
package me.belratro.library;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final ProgressTask parent;

    CancelListener(ProgressTask progressTask) {
        parent = progressTask;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        parent.cancelled = true;
    }
}
