/*
 * Closes the dialog whose button it is attached to; it also keeps a reference to a
 * MenuItemClickListener.
 */
package me.belratro.library;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final MenuItemClickListener parent;

    DismissListener(MenuItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
