/*
 * Runs a BaseRequest on a background thread and reports back on the main thread. compute calls the
 * request's call and stores each listed checked exception, JSONException or NumberFormatException
 * as the error; onPostExecute passes result and error to onResult. The class also owns threadPool,
 * with four core threads, eight at most and an unbounded queue, which BaseRequest.execute uses.
 */
package me.belratro.request;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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

class TaskRunner extends CallTask {

  
  /** 
   * Пул потоков для выполнения запросов.
   */
  static final Executor threadPool =
  new ThreadPoolExecutor(4, 8, 8, TimeUnit.SECONDS,
      new LinkedBlockingQueue<Runnable>());


  public TaskRunner(BaseRequest request) {
    // Sets callback directly instead of through start, so the caller chooses the executor with
    // executeOnExecutor or launch.
    callback = request;
  }

  public void launch() {
    // THREAD_POOL_EXECUTOR is AsyncTask's shared pool, separate from threadPool.
    executeOnExecutor(THREAD_POOL_EXECUTOR);
  }

  protected Object compute(Void... params) {
    VkLog.log("task   " + callback.getClass().getSimpleName());
    Object result = null;
    try {
      // Позволяет оставить UnrecoverableKeyException в списке catch.
      if (false) {
        throw (UnrecoverableKeyException) null;
      }
      // The cast holds because the constructor only accepts a BaseRequest.
      result = ((BaseRequest) callback).call();
    } catch (KeyManagementException | NoSuchAlgorithmException
        | KeyStoreException | CertificateException | IOException
        | UnrecoverableKeyException | VkAccessException
        | AuthenticationException | BadAccountException
        | AccountBlockedException | VKAPIException
        | TooManyRequestsPerSecondException | NoAppAccountsException
        | CaptchaException | IncorrectNumbersException | MediaException
        | AlreadyDownloadingException | LinkException
        | RequestedRangeNotSatisfiableException | UnexpectedStatusCodeException
        | JSONException | UserAuthenticationRequired
        | FloodControlException | FileExistsException
        | AccountDeletedException | NewVersionException
        | NumberFormatException | NoAccountsException e) {
      // Any other runtime exception is not caught here and escapes doInBackground, so
      // onPostExecute and onResult are not called for it.
      error = e;
      VkLog.log(e);
    }
    return result;
  }

  @Override
  protected void onPostExecute(Object result) {
    // The result is null whenever error is set, since the failed call never assigned it.
    callback.onResult(result, error);
  }

}
