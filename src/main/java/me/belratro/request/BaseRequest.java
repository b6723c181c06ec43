/*
 * Core of every network request: it opens HttpURLConnections with fixed timeouts, optionally
 * limited to a trust store loaded once from app resources, and runs itself off the main thread
 * through a TaskRunner. The background thread calls call, which runs sendRequest and returns
 * result. The task then hands the value and any exception to onResult on the main thread, which
 * stores the value and calls onSuccess only when no exception occurred. The trust store, socket
 * factory and cookie handler are static and shared by all requests.
 */
package me.belratro.request;

import android.content.Context;

import com.dexprotector.annotations.StringEncryption;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import me.belratro.App;
import me.belratro.R;
import me.belratro.VkLog;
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

import org.json.JSONException;

public abstract class BaseRequest extends AsyncCall {

  /**
   * In milliseconds, used for both the connect and the read timeout, so each phase may wait up to
   * 30 seconds.
   */
  protected static final int TIMEOUT = 30000;

  /** Пароль от хранилища сертификатов. */
  @StringEncryption
  private static String keystorePassword = "<keystore-password>";

  private static KeyStore trustStore;

  private static SSLSocketFactory socketFactory;

  protected Object result;

  protected boolean secure;

  /*
   * Устанавливает менеджер cookies.
   */
  static {
    // Installed once when the class loads, as the process-wide default, so cookies set by any
    // response are kept in memory and sent by later connections.
    CookieManager cookieManager = new CookieManager();
    CookieHandler.setDefault(cookieManager);
  }

  /**
   * Возвращает хранилище доверенных сертификатов. При первом вызове загружает
   * его из ресурсов приложения. Synchronized, so a request that comes at the same time waits
   * until the store is loaded.
   */
  protected static synchronized KeyStore loadTrustStore() throws IOException,
      KeyStoreException, NoSuchAlgorithmException, CertificateException {
    if (trustStore == null) {
      // BKS is the Bouncy Castle keystore type available on Android; the store loads once and
      // later calls return the cached instance.
      trustStore = KeyStore.getInstance("BKS");
      Context context = App.getAppContext();
      InputStream is =
          context.getResources().openRawResource(R.raw.ic_action_discard);
      trustStore.load(is, keystorePassword.toCharArray());
      is.close();
    }
    return trustStore;
  }

  /**
   * Открывает соединение с таймаутами, но не подключается. Для защищенных
   * запросов использует собственное хранилище сертификатов.
   */
  public HttpURLConnection openConnection(String uri) throws IOException,
      KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
      CertificateException {
    VkLog.log(uri);
    URL url = new URL(uri);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setConnectTimeout(BaseRequest.TIMEOUT);
    connection.setReadTimeout(BaseRequest.TIMEOUT);
    // For a secure request the cast to HttpsURLConnection requires an https uri, otherwise it
    // throws ClassCastException.
    if (secure) {
      // Built on the first secure connection and then reused, so the trust store is read only
      // once; the factory trusts only the certificates in that store, not the system ones.
      if (socketFactory == null) {
        TrustManagerFactory trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory
                .getDefaultAlgorithm());
        trustManagerFactory.init(loadTrustStore());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagerFactory.getTrustManagers(), null);
        socketFactory = context.getSocketFactory();
      }
      HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
      httpsConnection.setSSLSocketFactory(socketFactory);
    }
    return connection;
  }

  @Override
  public void execute() {
    // Runs on TaskRunner.threadPool, whose unbounded queue keeps at most four requests running at
    // once; further ones wait in submission order.
    new TaskRunner(this).executeOnExecutor(TaskRunner.threadPool);
  }

  /**
   * Runs the request as execute does.
   */
  public void start() {
    execute();
  }

  /**
   * Runs the request as execute does. LoginTask runs its own way instead.
   */
  public void execute2() {
    execute();
  }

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
    // Subclasses do their I/O in sendRequest or override call; the result field is returned as it
    // stands, null unless something set it earlier.
    sendRequest();
    return result;
  }

  public void sendRequest() throws IOException, KeyManagementException,
      KeyStoreException, NoSuchAlgorithmException, CertificateException,
      AccountBlockedException, AccountDeletedException,
      AlreadyDownloadingException, AuthenticationException,
      BadAccountException, CaptchaException, FileExistsException,
      FloodControlException, IncorrectNumbersException, LinkException,
      MediaException, NewVersionException, NoAppAccountsException,
      RequestedRangeNotSatisfiableException, TooManyRequestsPerSecondException,
      UnexpectedStatusCodeException, UserAuthenticationRequired,
      VKAPIException, VkAccessException, NoAccountsException, JSONException {
  }

  @Override
  public void onResult(Object object, Exception exception) {
    this.result = object;
    // On failure the stored result is null and the exception goes no further here, so subclasses
    // see success only through onSuccess.
    if (exception == null) {
      onSuccess(object);
    }
  }

  /**
   * Empty hook; SerialTask also calls it from onProgressUpdate with published values, so it may
   * run more than once per request.
   */
  protected void onSuccess(Object object) {
  }

}
