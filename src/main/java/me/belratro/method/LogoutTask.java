package me.belratro.method;

import android.app.Activity;

import com.vk.sdk.VKSdk;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;

import me.belratro.EncryptedPrefs;
import me.belratro.activity.Main;
import me.belratro.method.api.UserProfileProvider;

/**
 * Logs the user out: the token, the current user in memory and in its file, the files of the
 * cached lists, and the session cookies go, and requests read the pages of vk.com again.
 */
public class LogoutTask extends BaseAuthTask {

  public LogoutTask(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void sendRequest() {
    EncryptedPrefs.remove("access_token");
    apiMode = false;
    for (File file : appContext.getFilesDir().listFiles()) {
      file.delete();
    }
    ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
    VKSdk.logout();
    UserProfileProvider.clearCurrentUser();
  }

  /** Main starts afresh, as Android recreates an activity, so no list of the old user stays. */
  @Override
  protected void onSuccess(Object object) {
    super.onSuccess(object);
    if (activity instanceof Main) {
      activity.recreate();
    }
  }

}
