package me.belratro.method;

import android.content.DialogInterface;

/**
 * The buttons of the dialog for a file that exists: replace it, or resume its download.
 */
class FileExistsListener implements DialogInterface.OnClickListener {

	final DownloadFile owner;
	private final boolean replace;

	FileExistsListener(DownloadFile owner, boolean replace) {
		this.owner = owner;
		this.replace = replace;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.restart(replace);
	}
}
