/*
 * Carries out the popup action for one video. Download starts a VideoDownloadTask with
 * DownloadTask as its progress handler, and add starts an AddVideoTask with AddedCallback. Remove
 * first asks for confirmation; ConfirmRemoveListener then starts the removal.
 */
package me.belratro.library;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import me.belratro.StringIds;
import me.belratro.ViewIds;
import me.belratro.method.VideoDownloadTask;
import me.belratro.method.api.AddVideoTask;
import me.belratro.model.VideoItem;

class MenuActionListener implements PopupMenu.OnMenuItemClickListener {

    final ItemMenuListener parent;
    private final VideoItem item;

    MenuActionListener(ItemMenuListener itemMenuListener, VideoItem video) {
        this.parent = itemMenuListener;
        this.item = video;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == ViewIds.download) {
            new VideoDownloadTask(item,
                    parent.adapter.videoFragment.activity,
                    new DownloadTask(this, parent.adapter.videoFragment)).execute2();
        } else if (id == ViewIds.add) {
            new AddVideoTask(item, parent.adapter.videoFragment.activity,
                    new AddedCallback(this)).execute2();
        } else if (id == ViewIds.remove) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(parent.adapter.videoFragment.activity);
            builder.setMessage(StringIds.confirm_video_remove);
            builder.setPositiveButton(android.R.string.yes,
                    new ConfirmRemoveListener(this, item));
            // The "no" button has no listener, so it only closes the dialog.
            builder.setNegativeButton(android.R.string.no, null);
            builder.show();
        }
        // Returns true for every id, including ones matched by no branch, so the click is always
        // consumed.
        return true;
    }
}
