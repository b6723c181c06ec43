/*
 * Base for requests tied to an Activity that show errors as dialogs. An error that arrives while
 * no activity is attached is parked: onException stores it and asks the downloader to hold this
 * request. attachActivity later shows the stored error. attach copies the activity and downloader
 * from another task.
 */
package me.belratro.method;

import android.app.Activity;
import android.app.AlertDialog;

import me.belratro.StringIds;
import me.belratro.exception.VkAccessException;
import me.belratro.listener.ValueListener;

public abstract class ActivityRequest extends BaseVkRequest {

  protected Activity activity;
  protected ValueListener listener;
  /**
   * Set by showError for any error that is not a VkAccessException.
   */
  protected boolean failed;
  protected DownloadFile downloader;
  /**
   * Error waiting for attachActivity; it is set only when showError threw while activity was null.
   */
  private Exception pendingException;

  public ActivityRequest() {}

  public ActivityRequest(Activity activity, ValueListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public void attach(ActivityRequest task) {
    // The downloader and activity are copied before the superclass's attach runs.
    downloader = task.downloader;
    activity = task.activity;
    super.attach(task);
  }

  /**
   * A NullPointerException from showError is treated as "no activity yet" only when activity is
   * null; with an activity present it is rethrown.
   */
  public void onException(Exception e) {
    try {
      showError(e);
    } catch (NullPointerException ex) {
      // Without an activity the error is kept until one is attached.
      if (activity != null)
        throw ex;
      pendingException = e;
      downloader.parkUntilOpened(this);
    }
  }

  /**
   * downloader must be set here. A null pendingException makes showError only set failed, since
   * null is no VkAccessException.
   */
  public void attachActivity(Activity a) {
    this.activity = a;
    downloader.showStoppedNotification(false);
    showError(pendingException);
  }

  public void showError(Exception e) {
    if (e instanceof VkAccessException) {
      AlertDialog.Builder adb = new AlertDialog.Builder(activity);
      adb.setTitle(StringIds.vk_blocked);
      adb.setMessage(StringIds.check_vk);
      adb.setPositiveButton(StringIds.open_vk, new OpenVkClickListener(this));
      adb.show();
    }else
      failed = true;
  }
}
