package me.belratro.method;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import me.belratro.EncryptedPrefs;
import me.belratro.exception.AuthenticationException;
import me.belratro.exception.IncorrectNumbersException;
import me.belratro.exception.ValidationRequiredException;
import me.belratro.model.OAuthResult;

/**
 * Gets the user's token. The login form of vk.com is posted with the account's login and
 * password, then the page that grants the rights; the token comes in the fragment of the address
 * that VK redirects to at the end. The token is the result.
 */
public class AccessTokenTask extends BaseAuthTask {

  @Override
  public Object call() throws IOException, KeyManagementException, KeyStoreException,
      NoSuchAlgorithmException, CertificateException, AuthenticationException,
      IncorrectNumbersException, ValidationRequiredException {
    String page = request("https://oauth.vk.com/authorize?client_id=" + getSession().getAppId()
        + "&scope=" + TextUtils.join(",", scopes)
        + "&redirect_uri=https://oauth.vk.com/blank.html&display=mobile&v=5.28"
        + "&response_type=token");
    for (int i = 0; i < 2 && !getFinalUrl().contains("#access_token="); i++) {
      if (getFinalUrl().contains("security_check")) {
        throw ActivityActionMethod.parseValidation(page, getFinalUrl());
      }
      OAuthResult form = parseForm(page);
      if (form == null) {
        break;
      }
      params.putAll(form.getParams());
      params.putParam("email", getSession().getAccount().getLogin());
      params.putParam("pass", getSession().getAccount().getPassword());
      page = request(new URL(new URL(getFinalUrl()), form.getUrl()).toString(), params.toString());
    }
    String token = Uri.parse(getFinalUrl().replace('#', '?')).getQueryParameter("access_token");
    if (token == null) {
      throw new AuthenticationException(page, getSession().getAccount());
    }
    return token;
  }

  /**
   * Stores the token on the main thread before the listener gets it.
   */
  @Override
  protected void onSuccess(Object token) {
    storeToken((String) token);
    super.onSuccess(token);
  }

  /**
   * Stores the token: from now on requests go to the API.
   */
  protected void storeToken(String token) {
    EncryptedPrefs.putString("access_token", token);
    apiMode = true;
  }

  /**
   * The VK SDK answers here with the token, or with the error that ended its login. The digits of
   * a security check go on as for any request.
   */
  @Override
  void retryWithCode(String code, Exception error) {
    if (error instanceof ValidationRequiredException) {
      super.retryWithCode(code, error);
    } else {
      onResult(code, error);
    }
  }

}
