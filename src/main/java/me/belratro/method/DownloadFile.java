package me.belratro.method;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import me.belratro.StringIds;
import me.belratro.activity.Main;
import me.belratro.exception.AlreadyDownloadingException;
import me.belratro.exception.FileExistsException;
import me.belratro.exception.RequestedRangeNotSatisfiableException;
import me.belratro.exception.UnexpectedStatusCodeException;
import me.belratro.listener.ValueListener;
import me.belratro.model.MediaItem;
import me.belratro.request.SerialTask;
import me.belratro.service.BaseService;
import me.belratro.service.DownloadService;

/**
 * Downloads an item to its file while DownloadService keeps the app alive. Its notification shows
 * the progress and pauses the download when touched; a paused download resumes where it stopped.
 * An error met while no activity is there waits for the notification to open Main.
 */
public class DownloadFile extends BaseAuthTask implements ValueListener {

  /**
   * The action with which the notification of a stopped download opens Main.
   */
  public static final String ACTION = "me.belratro.action.DOWNLOAD_FILE";

  private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

  private MediaItem item;

  /**
   * The size of the whole file, 0 until it is known; not 0 when the download goes on from the
   * end of its file.
   */
  private long fullFileSize;

  private DownloadService service;

  private volatile boolean paused;

  public DownloadFile(MediaItem item, Activity activity, ValueListener listener) {
    super(activity, listener);
    this.item = item;
    downloader = this;
  }

  /**
   * Resumes a paused download in the service.
   */
  public DownloadFile(MediaItem item, long fullFileSize, DownloadService service) {
    this.item = item;
    this.fullFileSize = fullFileSize;
    this.service = service;
    downloader = this;
  }

  public long getTaskId() {
    return item.getId();
  }

  /**
   * The service is bound first. The download runs beside the serial queue, which it would hold
   * up.
   */
  @Override
  public void execute() {
    if (service == null) {
      BaseService.bind(appContext, DownloadService.class, this);
    } else {
      new SerialTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  @Override
  public void deliver(Object service) {
    this.service = (DownloadService) service;
    execute();
  }

  @Override
  public Object call() throws IOException, KeyManagementException, KeyStoreException,
      NoSuchAlgorithmException, CertificateException, AlreadyDownloadingException,
      FileExistsException, RequestedRangeNotSatisfiableException, UnexpectedStatusCodeException {
    // Another task holds the id of this item while it downloads it.
    if (service.isPaused(this)) {
      throw new AlreadyDownloadingException();
    }
    File file = item.buildFile();
    if (fullFileSize == 0 && file.exists()) {
      throw new FileExistsException();
    }
    service.addDownload(this);
    long done = file.exists() ? file.length() : 0;
    HttpURLConnection connection = openConnection(item.getName());
    if (done > 0) {
      connection.setRequestProperty("Range", "bytes=" + done + "-");
    }
    int code = connection.getResponseCode();
    if (code == 416) {
      throw new RequestedRangeNotSatisfiableException();
    }
    if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
      throw new UnexpectedStatusCodeException();
    }
    // The server may send the whole file instead of the rest.
    if (code == HttpURLConnection.HTTP_OK) {
      done = 0;
    }
    fullFileSize = done + connection.getContentLength();
    PendingIntent pause = PendingIntent.getService(appContext, (int) getTaskId(),
        new Intent(appContext, DownloadService.class).setAction(DownloadService.PAUSE_DOWNLOAD)
            .putExtra("task_id", getTaskId()), FLAGS);
    InputStream in = connection.getInputStream();
    OutputStream out = new FileOutputStream(file, done > 0);
    byte[] buffer = new byte[8192];
    int read;
    int percent = -1;
    while (!paused && (read = in.read(buffer)) != -1) {
      out.write(buffer, 0, read);
      done += read;
      // The notification changes only with the percentage.
      if (fullFileSize > 0 && done * 100 / fullFileSize != percent) {
        percent = (int) (done * 100 / fullFileSize);
        showNotification(StringIds.download_started, percent, pause);
      }
    }
    out.close();
    in.close();
    connection.disconnect();
    if (paused) {
      showNotification(StringIds.download_stopped, -1, PendingIntent.getService(appContext,
          (int) getTaskId(), new Intent(appContext, DownloadService.class)
              .setAction(DownloadService.RESUME_DOWNLOAD).putExtra("entity", item)
              .putExtra("full_file_size", fullFileSize), FLAGS));
    } else {
      item.setFile(file);
      showNotification(StringIds.download_completed, -1, null);
    }
    return null;
  }

  /**
   * Pauses the download. DownloadService calls it for the pause intent of the notification.
   */
  public void pause() {
    paused = true;
  }

  /**
   * Downloads again after the file was found there: anew in its place, or on from its end.
   */
  void restart(boolean replace) {
    if (replace) {
      item.buildFile().delete();
    } else {
      // Not 0, so the file is taken as the part already done; the answer tells the full size.
      fullFileSize = -1;
    }
    execute();
  }

  /**
   * Keeps a task whose error came while no activity was there: the service holds it until the
   * notification opens Main, which then shows the error.
   */
  public void parkUntilOpened(ActivityRequest task) {
    service.addCallback(getTaskId(), task);
    showStoppedNotification(true);
  }

  /**
   * Shows that the download stopped until the user touches the notification, or takes the
   * notification away.
   */
  public void showStoppedNotification(boolean show) {
    if (show) {
      showNotification(StringIds.touch_to_proceed, -1, PendingIntent.getActivity(appContext,
          (int) getTaskId(), new Intent(appContext, Main.class).setAction(ACTION)
              .putExtra("task_id", getTaskId()), FLAGS));
    } else {
      ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE))
          .cancel((int) getTaskId());
    }
  }

  /**
   * A percent of 0 or more shows the progress in an ongoing notification.
   */
  private void showNotification(int text, int percent, PendingIntent intent) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
        .setSmallIcon(android.R.drawable.stat_sys_download)
        .setContentTitle(item.getTitle())
        .setContentText(appContext.getString(text))
        .setContentIntent(intent)
        .setOngoing(percent >= 0)
        .setAutoCancel(true);
    if (percent >= 0) {
      builder.setProgress(100, percent, false);
    }
    ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE))
        .notify((int) getTaskId(), builder.build());
  }

  /**
   * A download that failed loses its progress notification before the error is shown; that of
   * another task downloading the item stays. An activity that has finished counts as none.
   */
  @Override
  public void onResult(Object object, Exception exception) {
    if (exception != null && !(exception instanceof AlreadyDownloadingException)) {
      showStoppedNotification(false);
    }
    // A Main that has closed shows nothing, so the error waits for the notification to open one.
    if (exception != null && activity != null && (activity.isFinishing() || activity.isDestroyed())) {
      activity = null;
    }
    super.onResult(object, exception);
    service.removeDownload(this);
  }

}
