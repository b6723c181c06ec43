/*
 * Handles a choice in the video duration or quality dialog. A choice equal to the current
 * selectedIndex only closes the dialog. A new duration is applied at once. A new quality of index
 * 0 first shows a warning dialog, unless the "quality_warning_1" preference is set, and
 * WarningConfirmListener applies it after OK. Applying a choice renames the menu item, saves the
 * preference and, when a playlist is shown, refilters it, with results routed through
 * QualityResultCallback.
 */
package me.belratro.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import me.belratro.LayoutIds;
import me.belratro.ViewIds;
import me.belratro.playlist.HdVideoItem;

class QualityDurationListener implements DialogInterface.OnClickListener {
    final VideoSortFragment owner;
    private final int itemId;
    private final MenuItem menuItem;
    private final HdVideoItem playlist;

    QualityDurationListener(VideoSortFragment owner, int itemId, MenuItem item, HdVideoItem playlist) {
        this.owner = owner;
        this.itemId = itemId;
        this.menuItem = item;
        this.playlist = playlist;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int result) {
        // Example: selectedIndex is 2 for quality. Picking 2 just cancels. Picking 0 with the flag
        // false shows the warning. Picking 0 with the flag true, or picking 1, applies the choice
        // directly.
        if (result != owner.selectedIndex) {
            if (itemId == ViewIds.action_duration) {
                applySelection(result);
            } else if (itemId == ViewIds.action_quality) {
                SharedPreferences warningSettings =
                        owner.activity.getSharedPreferences("warning_settings", Context.MODE_PRIVATE);
                // The first quality option asks for confirmation until the user opts out
                if (result == 0 && !warningSettings.getBoolean("quality_warning_1", false)) {
                    // The inflater is obtained without a parent, so the warning layout is inflated
                    // detached and then handed to the builder.
                    View view = ((LayoutInflater) owner.activity.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.d_quality_warning,
                                                                      null);
                    CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.checkbox);
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
                    builder.setView(view);
                    builder.setTitle(android.R.string.dialog_alert_title);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    // Only OK applies the choice; closing the warning any other way leaves the old
                    // quality in place.
                    builder.setPositiveButton(android.R.string.ok,
                            new WarningConfirmListener(this, warningSettings, checkBox, result));
                    builder.show();
                } else {
                    applySelection(result);
                }
            }
        }
        // Runs for every click, so the choice dialog closes even when nothing changed or the
        // warning is pending.
        dialogInterface.cancel();
    }

    /**
     * currentOptions and selectedIndex are the owner's fields, set when the dialog was opened, so
     * index refers to that array.
     */
    void applySelection(int index) {
        menuItem.setTitle(owner.currentOptions[index]);
        if (itemId == ViewIds.action_duration) {
            me.belratro.method.VideoSearchPreferences.setDuration(index);
        } else if (itemId == ViewIds.action_quality) {
            me.belratro.method.VideoSearchPreferences.setQuality(index);
        }
        if (playlist != null) {
            QualityResultCallback listener = new QualityResultCallback(this);
            if (itemId == ViewIds.action_duration) {
                playlist.filterByDuration(owner.activity, listener, index);
            } else if (itemId == ViewIds.action_quality) {
                playlist.filterByQuality(owner.activity, listener, index);
            }
        }
    }
}
