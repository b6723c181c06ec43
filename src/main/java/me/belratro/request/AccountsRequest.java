/*
 * Fetches the account configuration from the app server. call delegates to fetchAccounts, which
 * sends the request through the inherited sendRequest path. On an HTTP 200 reply it parses the
 * JSON body into a list of Account objects and a list of integer app ids, and returns them
 * together as an AccountConfig. Any other status becomes NoAppAccountsException, and a malformed
 * or incomplete body surfaces as a JSONException from the org.json getters.
 */
package me.belratro.request;

import com.dexprotector.annotations.StringEncryption;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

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
import me.belratro.exception.VkAccessException;
import me.belratro.method.NoAccountsException;
import me.belratro.account.Account;
import me.belratro.account.AccountConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountsRequest extends ApiRequest {

  @Override
  public Object call() throws IOException, KeyManagementException,
      KeyStoreException, NoSuchAlgorithmException, CertificateException,
      AccountBlockedException, AccountDeletedException,
      AlreadyDownloadingException, AuthenticationException,
      BadAccountException, CaptchaException, FileExistsException,
      FloodControlException, IncorrectNumbersException, LinkException,
      MediaException, NewVersionException, NoAppAccountsException,
      RequestedRangeNotSatisfiableException, TooManyRequestsPerSecondException,
      UnexpectedStatusCodeException, UserAuthenticationRequired,
      VKAPIException, VkAccessException, NoAccountsException, JSONException {
    // Returning the parsed config here makes it the result that the running task passes to
    // onResult on the main thread.
    return fetchAccounts();
  }
  
  @StringEncryption
  public AccountsRequest() {
    super("");
  }

  public AccountConfig fetchAccounts() throws IOException,
      KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
      CertificateException, AccountBlockedException, AccountDeletedException,
      AlreadyDownloadingException, AuthenticationException,
      BadAccountException, CaptchaException, FileExistsException,
      FloodControlException, IncorrectNumbersException, LinkException,
      MediaException, NewVersionException, NoAppAccountsException,
      RequestedRangeNotSatisfiableException, TooManyRequestsPerSecondException,
      UnexpectedStatusCodeException, UserAuthenticationRequired,
      VKAPIException, VkAccessException, NoAccountsException, JSONException {
    // super.call() runs sendRequest, which fills responseCode and, only on a 200 reply,
    // responseBody; its return value is ignored because the body is parsed below.
    super.call();
    if (!isOk()) {
      // Checked before parsing, because on any other status this request never read responseBody.
      throw new NoAppAccountsException();
    }
    List<Account> accounts = new ArrayList<Account>();
    JSONObject object = new JSONObject(responseBody);    
    JSONArray jsonAccounts = object.getJSONArray("accounts");
    // Each element must be an object with string fields name, password and code, or getString
    // throws JSONException; the constructor takes them in the order code, password, name. For
    // example {"accounts":[{"name":"a","password":"p","code":"c"}],"apps":[5,7]} yields one
    // Account("c","p","a") and ids [5, 7].
    for (int i = 0; i < jsonAccounts.length(); i++) {
      JSONObject account = jsonAccounts.getJSONObject(i);
      String name = account.getString("name");
      String password = account.getString("password");
      String code = account.getString("code");
      accounts.add(new Account(code, password, name));
    }
    // Both keys are required; an empty array gives an empty list, while a missing key throws
    // JSONException and no config is returned.
    JSONArray apps = object.getJSONArray("apps");
    ArrayList<Integer> ids = new ArrayList<Integer>();
    for (int i = 0; i < apps.length(); i++) {
      ids.add(apps.getInt(i));
    }
    return new AccountConfig(accounts, ids);
  }

}
