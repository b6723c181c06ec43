/*
 * Signs the user in through the VK SDK and, once a token arrives, starts the requests that load
 * the profile and media lists. execute2 retains the task, registers a LoginActivityResult with
 * Main so the SDK's result comes back here, and opens the SDK login screen. storeToken then swaps
 * the session for one with empty credentials and starts five follow-up requests.
 */
package me.belratro.method;

import android.app.Activity;

import com.dexprotector.annotations.StringEncryption;
import com.vk.sdk.VKSdk;

import me.belratro.IntegerIds;
import me.belratro.VkLog;
import me.belratro.account.Credentials;
import me.belratro.account.Session;
import me.belratro.activity.Main;
import me.belratro.listener.CountingListener;
import me.belratro.method.api.AudioAlbumsRequest;
import me.belratro.method.api.UserProfileProvider;
import me.belratro.method.api.VideoSource;

public class LoginTask extends AccessTokenTask {

  /**
   * The task LoginActivity signs in with: obtain hands a parked one out at most once, else a
   * new one (nothing parks one, and LoginActivity picks again for each sign-in).
   */
  private static LoginTask instance;

  /**
   * The activity is set before execute2, which passes it to VKSdk.login.
   */
  public void attach(Main parent) {
    activity = parent;
    execute2();
  }

  @Override
  public void execute2() {
    retain();
    VkLog.log("task   " + getClass().getSimpleName());
    Main.setResultHandler(new LoginActivityResult(this));
    VKSdk.login(activity, scopes);
  }

  public static LoginTask obtain() {
    LoginTask result = instance != null ? instance : new LoginTask();
    instance = null;
    return result;
  }

  /**
   * Builds a password session and sets cp1251 as the params encoding before start runs.
   */
  public void login(String login, String password, Activity activity, CountingListener counter) {
    session = new Session(new Credentials(login, password), APP_ID);
    params.setCharset("cp1251");
    start(activity, counter);
  }

  @Override @StringEncryption
  protected void storeToken(String token) {
    super.storeToken(token);
    // super.storeToken runs before the session change and the follow-up requests. The new session
    // uses the app id from resources, not APP_ID as login does.
    setSession(new Session(new Credentials(), activity.getResources().getInteger(IntegerIds.com_vk_sdk_AppId)));
    new UserProfileProvider().execute2();
    new MethodRequest().execute2();
    new AudioAlbumsRequest().execute2();
    new VideoSource().execute2();
    new CatalogRequest().execute2();
  }
}
