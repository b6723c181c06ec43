/*
 * Asks the server whether an update exists for the current store. A 200 reply with a non-empty
 * body carrying url and forced is reported by throwing NewVersionException. An empty body, another
 * status or unparsable JSON returns null. A forced update also resets the LAST_CHECK preference to
 * 0 through the shared editor.
 */
package me.belratro.request;

import android.content.SharedPreferences;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import me.belratro.App;
import me.belratro.VkLog;
import me.belratro.exception.NewVersionException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCheck extends ApiRequest {

  public static final String LAST_CHECK = "last_check";

  private static SharedPreferences.Editor editor;

  @Override
  public Object call() throws IOException, KeyManagementException,
      KeyStoreException, NoSuchAlgorithmException, CertificateException,
      NewVersionException {
    return checkUpdate();
  }


  /**
   * Создает проверку обновлений.
   */
  public UpdateCheck(SharedPreferences.Editor editor) {
    super("update");
    this.editor = editor;
  }

  /**
   * Проверяет наличие новой версии. Если сервер вернул описание обновления,
   * выбрасывает NewVersionException. При принудительном обновлении сбрасывает
   * время последней проверки.
   */
  public Void checkUpdate() throws IOException,
      KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
      CertificateException, NewVersionException {
    String store = App.kindName;
    // The store parameter falls back to App.russianName when it would be App.yandexName but that
    // package is not installed.
    if (store.equals(App.yandexName) &&
       !App.getInstalledPackageNames().contains("com.yandex.store")) {
      store = App.russianName;
    }
    params.putParam("store", store);
    sendRequest();
    String url = null;
    boolean forced = false;
    JSONException exception = null;
    if (isOk()) {
      try {
        if (!responseBody.equals("")) {
          JSONObject object = new JSONObject(responseBody);
          url = object.getString("url");
          forced = object.getBoolean("forced");
        }
      } catch (JSONException e) {
        // A parse error is only logged, and it also suppresses the throw below, so a malformed
        // reply reads as no update.
        exception = e;
        VkLog.log(e);
      }
    }
    if (forced) {
      editor.putLong(LAST_CHECK, 0);
      editor.apply();
    }
    // isOk is tested first, so responseBody is not read on other statuses. For example
    // {"url":"u","forced":true} resets LAST_CHECK to 0 and throws NewVersionException("u", true).
    if (isOk() && !responseBody.equals("") && exception == null) {
      throw new NewVersionException(url, forced);
    }
    return null;
  }

}
