/*
 * Receives the bound download service and hands the main activity to the download whose id is in
 * the intent's task_id extra.
 */
package me.belratro.activity;

import android.content.Intent;

import me.belratro.listener.ValueListener;
import me.belratro.service.DownloadService;

/**
 * Download callback attaches download service to main activity
 */
class DownloadCallback implements ValueListener {

    final Main mainActivity;
    private final Intent intent;

    DownloadCallback(Main main, Intent intent) {
        mainActivity = main;
        this.intent = intent;
    }

    @Override
    public void deliver(Object result) {
        // The cast assumes the delivered value is the DownloadService bound in Main.handleIntent.
        attachToDownload((DownloadService) result);
    }

    public void attachToDownload(DownloadService downloadService) {
        // Reads task_id as a long, and the object removeCallback returns for that id is the one
        // the activity is attached to.
        downloadService.removeCallback(intent.getExtras().getLong("task_id")).attachActivity(mainActivity);
    }
}
