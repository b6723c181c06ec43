/*
 * Runs an AsyncCall on a background thread: compute calls call and keeps any exception in error.
 * onPostExecute then hands both to onResult on the main thread, with null as the result when call
 * failed.
 */
package me.belratro.request;

import android.os.AsyncTask;

import me.belratro.VkLog;

class CallTask extends AsyncTask<Void, Object, Object> {

  protected AsyncCall callback;

  protected Exception error;

  @Override
  protected Object doInBackground(Void... params) {
    return compute(params);
  }
  
  public void start(AsyncCall callback) {
    this.callback = callback;
    execute();
  }

  protected Object compute(Void... params) {
    Object result = null;
    try {
      result = callback.call();
    } catch (Exception e) {
      error = e;
      VkLog.log(e);
    }
    return result;
  }

  @Override
  protected void onPostExecute(Object result) {
    callback.onResult(result, error);
  }

}
