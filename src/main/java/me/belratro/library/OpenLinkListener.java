/*
 * Positive button of the external-site warning: it opens the video's URL in a browser through its
 * VideoClickHandler.
 */
package me.belratro.library;

import android.content.DialogInterface;

class OpenLinkListener implements DialogInterface.OnClickListener {

    final VideoClickHandler parent;

    OpenLinkListener(VideoClickHandler videoClickHandler) {
        parent = videoClickHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.openInBrowser();
    }
}
