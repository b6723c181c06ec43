package me.belratro.method;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vk.sdk.VKScope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import me.belratro.App;
import me.belratro.EncryptedPrefs;
import me.belratro.IntegerIds;
import me.belratro.LayoutIds;
import me.belratro.StringIds;
import me.belratro.ViewIds;
import me.belratro.account.Credentials;
import me.belratro.account.Session;
import me.belratro.exception.AlreadyDownloadingException;
import me.belratro.exception.AuthenticationException;
import me.belratro.exception.CaptchaException;
import me.belratro.exception.FileExistsException;
import me.belratro.exception.FloodControlException;
import me.belratro.exception.IncorrectNumbersException;
import me.belratro.exception.RequestedRangeNotSatisfiableException;
import me.belratro.exception.TooManyRequestsPerSecondException;
import me.belratro.exception.UserAuthenticationRequired;
import me.belratro.exception.ValidationRequiredException;
import me.belratro.exception.VkAccessException;
import me.belratro.listener.CountingListener;
import me.belratro.listener.RefCounter;
import me.belratro.listener.ValueListener;
import me.belratro.model.OAuthResult;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Base for requests that act for the user: the login state and session, page requests that keep
 * the session cookies, form reading, and the dialogs for the errors a request ends with.
 */
public abstract class BaseAuthTask extends ActivityRequest {

  protected static Context appContext = App.getAppContext();

  /**
   * The app id that the login form asks a token for.
   */
  protected static final Integer APP_ID =
      appContext.getResources().getInteger(IntegerIds.com_vk_sdk_AppId);

  /**
   * The rights asked for at login.
   */
  protected static final String[] scopes = {
      VKScope.FRIENDS, VKScope.AUDIO, VKScope.VIDEO, VKScope.GROUPS, VKScope.OFFLINE
  };

  /**
   * API mode: with the user's token requests go to the JSON API, without one they read the pages
   * of vk.com.
   */
  protected static boolean apiMode = isUserLogin();

  /**
   * The session that requests act with.
   */
  protected static Session session;

  protected ParamsMap params = new ParamsMap();

  /**
   * The connection of the last page request.
   */
  private HttpURLConnection connection;

  public BaseAuthTask() {}

  /**
   * A listener that counts references also counts the runs of this request.
   */
  public BaseAuthTask(Activity activity, ValueListener listener) {
    super(activity, listener);
    if (listener instanceof RefCounter) {
      counter = (RefCounter) listener;
    }
  }

  /**
   * A user is logged in while a token is stored.
   */
  public static boolean isUserLogin() {
    return EncryptedPrefs.getString("access_token") != null;
  }

  /**
   * Tells the user to log in to view this; the button starts the login on Main.
   */
  public static void showLoginRequired(Activity activity) {
    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
    adb.setMessage(StringIds.log_in_to_view);
    adb.setPositiveButton(StringIds.log_in, new StartLoginListener(activity));
    adb.setNegativeButton(android.R.string.cancel, null);
    adb.show();
  }

  /**
   * Without a session set, requests act with the app's own id and no login.
   */
  static Session getSession() {
    if (session == null) {
      session = new Session(new Credentials(), APP_ID);
    }
    return session;
  }

  static void setSession(Session session) {
    BaseAuthTask.session = session;
  }

  public void start(Activity activity, CountingListener listener) {
    this.activity = activity;
    this.listener = listener;
    counter = listener;
    execute();
  }

  /**
   * Fetches a page or an API answer. The session cookies go along through the default cookie
   * manager.
   */
  public String request(String url) throws IOException, KeyManagementException,
      KeyStoreException, NoSuchAlgorithmException, CertificateException {
    return request(url, null);
  }

  /**
   * Posts body as a form when it is not null. The answer is read in the charset its content type
   * names, UTF-8 by default.
   */
  protected String request(String url, String body) throws IOException, KeyManagementException,
      KeyStoreException, NoSuchAlgorithmException, CertificateException {
    connection = openConnection(url);
    if (body != null) {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream os = connection.getOutputStream();
      IOUtils.write(body, os, "UTF-8");
      os.close();
    }
    InputStream is = connection.getInputStream();
    String type = connection.getContentType();
    String text = IOUtils.toString(is, type != null && type.contains("charset=")
        ? type.substring(type.indexOf("charset=") + 8) : "UTF-8");
    is.close();
    return text;
  }

  /**
   * The address of the last page after its redirects.
   */
  protected String getFinalUrl() {
    return connection.getURL().toString();
  }

  /**
   * A page from a host other than vk.com means that vk.com is blocked on the way; the login page
   * means that the session is gone.
   */
  protected void validateResponse() throws VkAccessException, UserAuthenticationRequired {
    Uri uri = Uri.parse(getFinalUrl());
    if (!uri.getHost().endsWith("vk.com")) {
      throw new VkAccessException();
    }
    if (uri.getPath().startsWith("/login")) {
      throw new UserAuthenticationRequired();
    }
  }

  /**
   * After the digits of a security check were sent: landing on the check again means they were
   * wrong.
   */
  protected void checkSecurityCheck() throws IncorrectNumbersException {
    if (getFinalUrl().contains("security_check")) {
      throw new IncorrectNumbersException();
    }
  }

  /**
   * Reads the first form of a page: its action and its named inputs. Null for a page without a
   * form.
   */
  static OAuthResult parseForm(String html) {
    Element form = Jsoup.parse(html).getElementsByTag("form").first();
    if (form == null) {
      return null;
    }
    OAuthResult result = new OAuthResult();
    result.setUrl(form.attr("action"));
    for (Element input : form.getElementsByTag("input")) {
      if (input.hasAttr("name")) {
        result.getParams().put(input.attr("name"), input.attr("value"));
      }
    }
    return result;
  }

  /**
   * Reads the object of "var name = {...}" in a page as strings. Null when the page has no such
   * var; an object that is not JSON throws JSONException.
   */
  static HashMap<String, String> parseVarObject(String html, String name) throws JSONException {
    Matcher matcher = Pattern.compile("var\\s+" + name + "\\s*=\\s*\\{").matcher(html);
    if (!matcher.find()) {
      return null;
    }
    JSONObject object =
        (JSONObject) new JSONTokener(html.substring(matcher.end() - 1)).nextValue();
    HashMap<String, String> result = new HashMap<String, String>();
    Iterator<String> keys = object.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      result.put(key, object.getString(key));
    }
    return result;
  }

  /**
   * Sends the digits typed for a security check with its form; this request runs again once
   * they are accepted.
   */
  void retryWithCode(String code, Exception error) {
    OAuthResult form = ((ValidationRequiredException) error).getResult();
    form.getParams().put("code", code);
    new DirectRequest(form).attach(this);
  }

  /**
   * Adds the answer to a check to the parameters of the next run.
   */
  void addParams(HashMap<String, String> answer) {
    params.putAll(answer);
  }

  @Override
  protected void onSuccess(Object object) {
    super.onSuccess(object);
    if (listener != null) {
      listener.deliver(object);
    }
  }

  /**
   * An error goes to the activity, or is parked by the download the request belongs to. With
   * neither there is no one to show it to.
   */
  @Override
  public void onResult(Object object, Exception exception) {
    super.onResult(object, exception);
    if (exception != null && (activity != null || downloader != null)) {
      onException(exception);
    }
  }

  @Override
  public void showError(Exception e) {
    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
    if (e instanceof UserAuthenticationRequired) {
      showLoginRequired(activity);
      return;
    } else if (e instanceof CaptchaException) {
      View view = activity.getLayoutInflater().inflate(LayoutIds.d_captcha, null);
      ((ImageView) view.findViewById(ViewIds.imageView))
          .setImageBitmap(((CaptchaException) e).getImage());
      EditText input = (EditText) view.findViewById(ViewIds.captchaAnswer);
      adb.setTitle(StringIds.captcha_description);
      adb.setView(view);
      adb.setPositiveButton(android.R.string.ok, new CaptchaSubmitListener(this, e, input));
      adb.setNegativeButton(android.R.string.cancel, new CancelListener(this));
    } else if (e instanceof ValidationRequiredException) {
      ValidationRequiredException check = (ValidationRequiredException) e;
      View view = activity.getLayoutInflater().inflate(LayoutIds.d_secutity_check, null);
      ((TextView) view.findViewById(ViewIds.begin)).setText(check.getPrefix());
      ((TextView) view.findViewById(ViewIds.end)).setText(check.getPostfix());
      EditText input = (EditText) view.findViewById(ViewIds.edit_text);
      adb.setTitle(StringIds.secutity_check);
      adb.setMessage(StringIds.enter_phone);
      adb.setView(view);
      adb.setPositiveButton(android.R.string.ok, new SecurityCheckSubmitListener(this, input, e));
      adb.setNegativeButton(android.R.string.cancel, new CancelListener(this));
    } else if (e instanceof IncorrectNumbersException) {
      adb.setTitle(StringIds.secutity_check);
      adb.setMessage(StringIds.incorrect_numbers);
      adb.setPositiveButton(StringIds.open_vk, new OpenVkSiteListener(this));
      adb.setNegativeButton(android.R.string.cancel, new CloseListener(this));
    } else if (e instanceof AuthenticationException) {
      adb.setTitle(StringIds.authorization);
      adb.setMessage(StringIds.login_failed);
      adb.setPositiveButton(StringIds.log_out, new LogoutClickListener(this));
      adb.setNegativeButton(android.R.string.cancel, new DismissListener(this));
    } else if ((e instanceof TooManyRequestsPerSecondException || e instanceof SSLException)
        && App.getInstalledPackageNames().contains("org.adblockplus.android")) {
      // Adblock Plus filters the traffic of other apps, which empties or breaks the pages.
      adb.setMessage(StringIds.not_work_with_adblock);
      adb.setPositiveButton(StringIds.disable_adblock_filtering, new AdblockLaunchListener(this));
      adb.setNegativeButton(StringIds.uninstall_adblock, new AdblockUninstallListener(this));
    } else if (e instanceof TooManyRequestsPerSecondException
        || e instanceof FloodControlException) {
      adb.setMessage(e.getMessage() != null
          ? e.getMessage() : activity.getString(StringIds.check_vk));
      adb.setPositiveButton(android.R.string.ok, new CloseListener(this));
    } else if (e instanceof IOException || e instanceof GeneralSecurityException) {
      adb.setTitle(StringIds.connection_error);
      adb.setMessage(e instanceof IOException
          ? StringIds.check_internet : StringIds.security_error);
      adb.setPositiveButton(StringIds.vk_retry, new RetryListener(this));
      adb.setNegativeButton(android.R.string.cancel, new CancelListener(this));
    } else if (e instanceof FileExistsException) {
      adb.setMessage(StringIds.already_exists);
      adb.setPositiveButton(StringIds.replace, new FileExistsListener(downloader, true));
      adb.setNegativeButton(StringIds.resume, new FileExistsListener(downloader, false));
    } else if (e instanceof AlreadyDownloadingException
        || e instanceof RequestedRangeNotSatisfiableException) {
      // A range from the end of the file is refused: the file is whole already.
      adb.setMessage(e instanceof AlreadyDownloadingException
          ? StringIds.already_downloading : StringIds.already_downloaded);
      adb.setPositiveButton(android.R.string.ok, new DismissListener(this));
    } else {
      super.showError(e);
      return;
    }
    adb.show();
  }

}
