/*
 * Runs one VK request for a subclass in one of two modes. sendRequest first requires a logged-in
 * user unless needsAuth is cleared. In apiMode it calls the JSON API through buildUrl and turns
 * any "error" object into a typed exception. Otherwise it fetches a vk.com page and hands the body
 * to ResponseParser. The params map is shared state: the constructors seed the "v" parameter, and
 * buildUrl reads methodName and params, so subclasses must set both before sendRequest.
 */
package me.belratro.method;

import android.app.Activity;
import android.net.Uri;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import me.belratro.EncryptedPrefs;
import me.belratro.exception.AccountBlockedException;
import me.belratro.exception.AccountDeletedException;
import me.belratro.exception.AlreadyDownloadingException;
import me.belratro.exception.AuthenticationException;
import me.belratro.exception.BadAccountException;
import me.belratro.exception.CaptchaException;
import me.belratro.exception.FileExistsException;
import me.belratro.exception.FloodControlException;
import me.belratro.exception.IncorrectNumbersException;
import me.belratro.exception.LinkException;
import me.belratro.exception.MediaException;
import me.belratro.exception.NewVersionException;
import me.belratro.exception.NoAppAccountsException;
import me.belratro.exception.RequestedRangeNotSatisfiableException;
import me.belratro.exception.TooManyRequestsPerSecondException;
import me.belratro.exception.UnexpectedStatusCodeException;
import me.belratro.exception.UserAuthenticationRequired;
import me.belratro.exception.VKAPIException;
import me.belratro.exception.ValidationRequiredException;
import me.belratro.exception.VkAccessException;
import me.belratro.listener.ValueListener;
import me.belratro.method.api.AudioAlbumsRequest;
import me.belratro.method.api.AudioRecommendationsRequest;
import me.belratro.method.api.AudioSearchMethod;
import me.belratro.method.api.VideoSearchMethod;
import me.belratro.model.ItemList;
import me.belratro.model.OAuthResult;
import me.belratro.request.ErrorReport;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Base for requests that either call the JSON API, filling response, or fetch and scrape vk.com
 * pages, filling result. apiMode picks which path runs.
 */
public abstract class ActivityActionMethod extends BaseAuthTask {

  /**
   * Parameter names that subclasses use as keys when filling params.
   */
  protected static final String AUDIO_ID = "audio_id";
  protected static final String VIDEO_ID = "video_id";
  protected static final String OWNER_ID = "owner_id";
  protected static final String ID = "id";
  protected static final String V = "v";
  /**
   * buildUrl appends methodName and the encoded params to this base in apiMode.
   */
  protected static final String API_URL = "https://api.vk.com/method/";
  /**
   * Path after the base URL in both modes, so it must be set before sendRequest runs.
   */
  public String methodName;
  /**
   * Subclasses clear this for requests that may run without a logged-in user; see the check in
   * sendRequest.
   */
  protected boolean needsAuth = true;
  /**
   * Raw body and parsed object of the last API call; both are set only on the apiMode path.
   */
  protected String responseText;
  protected JSONObject response;

  /**
   * Every request starts with the "v" parameter; a later putParam with the same key replaces it,
   * because the map keeps one value per key.
   */
  public ActivityActionMethod() {
    params.putParam(V, "5.28");
  }

  public ActivityActionMethod(Activity a, ValueListener listener) {
    super(a, listener);
    params.putParam(V, "5.28");
  }

  @Override
  public void sendRequest() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, AccountBlockedException, AccountDeletedException, AlreadyDownloadingException, AuthenticationException, BadAccountException, CaptchaException, FileExistsException, FloodControlException, IncorrectNumbersException, LinkException, MediaException, NewVersionException, NoAppAccountsException, RequestedRangeNotSatisfiableException, TooManyRequestsPerSecondException, UnexpectedStatusCodeException, UserAuthenticationRequired, VKAPIException, VkAccessException, NoAccountsException, JSONException {
    // The login check runs before any network call, so an anonymous user with needsAuth true gets
    // UserAuthenticationRequired without a request being sent.
    if (!isUserLogin() && needsAuth)
      throw new UserAuthenticationRequired();
    if (apiMode) {
      responseText = request(buildUrl());
      // A body that is not a JSON object throws JSONException here, before any error mapping.
      response = new JSONObject(responseText);
      checkApiError();
    } else {
      fetchViaParser();
    }
  }


  // Maps an API "error" object to the matching exception.
  private void checkApiError() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, AuthenticationException, CaptchaException, FloodControlException, IncorrectNumbersException, TooManyRequestsPerSecondException, VKAPIException, JSONException {
    // Only the first key name is compared, so the body counts as an error only when "error" is the
    // first name that names() returns.
    if (response.names().getString(0).equals("error")) {
      JSONObject error = response.getJSONObject("error");
      int errorCode = error.getInt("error_code");
      String msg = error.getString("error_msg");
      switch (errorCode) {
        case 5:
          // Code 5 hands the whole response and the session's account to the exception.
          throw new AuthenticationException(response.toString(), getSession().getAccount());
        case 6:
          throw new TooManyRequestsPerSecondException(msg);
        case 9:
          throw new FloodControlException(msg);
        case 14:
          // Code 14 loads the captcha image over the network before throwing, so the exception
          // carries a ready bitmap along with the sid.
          throw new CaptchaException(error.getString("captcha_sid"), new BitmapLoader(error.getString("captcha_img")).loadBitmap());
        case 17:
          // Code 17 fetches the redirect page; getFinalUrl supplies the address whose host makes
          // parseValidation pick its parsing branch.
          String html = request(error.getString("redirect_uri"));
          String url = getFinalUrl();
          // parseValidation returns the exception, which is thrown here; it can also throw
          // IncorrectNumbersException itself.
          throw parseValidation(html, url);
        default:
          throw new VKAPIException(errorCode, msg);
      }
    }
  }

  static ValidationRequiredException parseValidation(String html, String url) throws IncorrectNumbersException {
    String prefix = null;
    String postfix = null;
    OAuthResult connectionParams = null;
    Uri uri = Uri.parse(url);
    String urlHost = uri.getHost();
    Document doc = Jsoup.parse(html);
    if (urlHost.equals("m.vk.com")) {
      connectionParams = parseForm(html);
      // parseForm returning null is reported as IncorrectNumbersException instead of a validation
      // exception.
      if (connectionParams == null)
        throw new IncorrectNumbersException();
      Uri resultUri = Uri.parse(connectionParams.getUrl());
      // A relative form action takes the page's host and scheme, so the stored URL is absolute.
      if (resultUri.getHost() == null) {
        resultUri = resultUri.buildUpon().authority(urlHost).scheme(uri.getScheme()).build();
        connectionParams.setUrl(resultUri.toString());
      }
      Elements label = doc.getElementsByClass("login_security_prefix");
      // The first label is the text before the digits to enter and the second the text after;
      // fewer than two labels makes get throw IndexOutOfBoundsException.
      prefix = label.get(0).text();
      postfix = label.get(1).text();
    } else if (urlHost.equals("vk.com")) {
      connectionParams = new OAuthResult();
      // The desktop page always posts to this fixed URL, ending in "?", with its fields taken from
      // the page's "params" object.
      connectionParams.setUrl("https://vk.com/login.php?");
      try {
        connectionParams.setParams(parseVarObject(html, "params"));
      } catch (JSONException e) {
        // A "params" object that fails to parse is only logged, which leaves the result without
        // params.
        e.printStackTrace();
      }
      Element formTable = doc.getElementById("form_table");
      // A hidden form table means the check cannot be passed with numbers.
      for (String attr : formTable.attr("style").split(";"))
        if (attr.contains("display") && attr.contains("none"))
          throw new IncorrectNumbersException();
      // The prefix is the first .label inside form_table and the postfix the first phone_postfix
      // on the page.
      prefix = formTable.getElementsByClass("label").first().text();
      postfix = doc.getElementsByClass("phone_postfix").first().text();
    }
    return new ValidationRequiredException(connectionParams, prefix, postfix);

  }

  String buildUrl() {
    String builtUrl = (apiMode ? API_URL : "https://vk.com/") + methodName + "?";
    if (apiMode)
      params.putParam("access_token", EncryptedPrefs.getString("access_token"));
    builtUrl += params;
    return builtUrl;
  }

  private void fetchViaParser() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, AccountBlockedException, AccountDeletedException, AlreadyDownloadingException, AuthenticationException, BadAccountException, CaptchaException, FileExistsException, FloodControlException, IncorrectNumbersException, LinkException, MediaException, NewVersionException, NoAppAccountsException, RequestedRangeNotSatisfiableException, TooManyRequestsPerSecondException, UnexpectedStatusCodeException, UserAuthenticationRequired, VKAPIException, VkAccessException, NoAccountsException, JSONException {
    String responseBody = request(buildUrl());
    // validateResponse runs after every request, including the /im visit, so a rejected page stops
    // the flow before any parsing.
    validateResponse();
    if (this instanceof AudioSearchMethod || this instanceof VideoSearchMethod || this instanceof PopularAudioRequest || this instanceof AudioRecommendationsRequest) {
      ItemList items = ResponseParser.parseFor(responseBody, this);
      if (items.size() == 0) {
        // Open the messages page once, then request again.
        request("https://vk.com/im");
        validateResponse();
        responseBody = request(buildUrl());
        validateResponse();
        items = ResponseParser.parseFor(responseBody, this);
      }
      result = items;
    } else if (this instanceof MethodRequest || this instanceof AudioAlbumsRequest || this instanceof AlbumAudioRequest) {
      try {
        result = ResponseParser.parseResponse(this, responseBody);
      } catch (Exception e) {
        e.printStackTrace();
        request("https://vk.com/im");
        validateResponse();
        responseBody = request(buildUrl());
        validateResponse();
        try {
          result = ResponseParser.parseResponse(this, responseBody);
        } catch (Exception e1) {
          e1.printStackTrace();
          // The report carries the body of the second attempt, not the first.
          new ErrorReport(e1, responseBody, null).execute2();
          // The request fails, rather than going on without its result.
          throw e1;
        }
      }
    }
  }
}
