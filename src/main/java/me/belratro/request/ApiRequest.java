/*
 * Base for requests to the app server. The constructor seeds every request with key, version and
 * package parameters. sendRequest opens a connection to the base URL plus the endpoint, then
 * records the status and, for a 200 reply, the body text. Subclasses add parameters and read
 * responseCode and responseBody after sendRequest returns.
 */
package me.belratro.request;

import com.dexprotector.annotations.StringEncryption;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import me.belratro.App;
import me.belratro.method.ParamsMap;

import org.apache.commons.io.IOUtils;

/**
 * Запрос к серверу приложения. Параметры передаются в строке запроса, а для
 * отчетов об ошибках - в теле запроса.
 */
public abstract class ApiRequest extends AttachableRequest {

  /** Основной URL сервера. */
  @StringEncryption
  private static String baseUrl = "";

  /** Конечная точка запроса. */
  private String endpoint;
  
  protected int responseCode;
  
  protected String responseBody;

  protected ParamsMap params = new ParamsMap();
  
  /**
   * Создает новый запрос к серверу с заданной конечной точкой.
   * 
   * @param endpoint Конечная точка. Например, sign.
   */
  @StringEncryption
  public ApiRequest(String endpoint) {
    super();
    this.endpoint = endpoint;
    // Marks the request as secure, so openConnection installs the socket factory built from the
    // bundled trust store.
    secure = true;
    params.putParam("key", "");
    params.putParam("version", App.getVersionCode());
    params.putParam("package", App.appPackageName);
  }

  @Override
  public void sendRequest() throws IOException, KeyManagementException,
      KeyStoreException, NoSuchAlgorithmException, CertificateException {
    // ErrorReport sends its parameters in the request body instead of the query string;
    // setDoOutput makes the connection write them as a POST.
    boolean isErrorReport = this instanceof ErrorReport;
    HttpsURLConnection connection =
      (HttpsURLConnection) openConnection(baseUrl + endpoint
          + (isErrorReport ? "" : "?" + params));
    if (isErrorReport) {
      connection.setDoOutput(true);
      OutputStream os = new BufferedOutputStream(connection.getOutputStream());
      IOUtils.write(params.toString(), os);
      os.close();
    }
    responseCode = connection.getResponseCode();
    // On other statuses the body is not read, so responseBody keeps its previous value, null for a
    // fresh request.
    if (isOk()) {
      InputStream is = connection.getInputStream();
      responseBody = IOUtils.toString(is);      
      is.close();      
    }
    connection.disconnect();
  }
  
  @Override
  public void onResult(Object object, Exception exception) {
    // The parent is started before this request's own handling, which stores the result, calls
    // onSuccess on success and releases the counter.
    if (parent != null) {
      parent.execute();
    }
    super.onResult(object, exception);
  }
  
  public boolean isOk() {
    return responseCode == HttpsURLConnection.HTTP_OK;
  }

}
