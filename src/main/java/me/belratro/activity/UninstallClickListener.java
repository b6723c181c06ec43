/*
 * Closes the dialog and opens the system uninstall screen for the package that the dialog was
 * built for. Each dialog gets its own listener holding one package name.
 */
package me.belratro.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts an activity to uninstall old versions of the app
 */
class UninstallClickListener implements DialogInterface.OnClickListener {

    final Main mainActivity;
    private final String packageName;

    UninstallClickListener(Main main, String packageName) {
        mainActivity = main;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        // Builds a package: URI from the name, which ACTION_DELETE uses to pick the app.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
        mainActivity.startActivity(intent);
    }
}
