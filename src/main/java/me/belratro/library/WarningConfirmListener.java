/*
 * Handles OK on the quality warning. It closes the warning, stores whether "don't warn again" was
 * checked, and then applies the pending quality choice.
 */
package me.belratro.library;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

class WarningConfirmListener implements DialogInterface.OnClickListener {
    final QualityDurationListener owner;
    private final SharedPreferences preferences;
    private final CheckBox checkBox;
    private final int index;

    WarningConfirmListener(QualityDurationListener owner, SharedPreferences preferences,
                           CheckBox checkBox, int index) {
        this.owner = owner;
        this.preferences = preferences;
        this.checkBox = checkBox;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int result) {
        dialogInterface.cancel();
        SharedPreferences.Editor edit = preferences.edit();
        // A checked box stores true, which makes QualityDurationListener skip the warning from
        // then on.
        edit.putBoolean("quality_warning_1", checkBox.isChecked());
        // apply writes asynchronously; the in-memory value is already updated for the next check.
        edit.apply();
        owner.applySelection(index);
    }
}
