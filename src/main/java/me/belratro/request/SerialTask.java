package me.belratro.request;

import java.util.concurrent.Executor;

public class SerialTask extends TaskRunner {

  /** 
   * Диспетчер, который буфферирует запросы и выполняет их последовательно.
   */
  private static final Executor serialExecutor =
      new SerialExecutor();
  
  public SerialTask(AttachableRequest callback) {
    super(callback);
    callback.task = this;
  }

  /**
   * Hands values[0] to the request's onSuccess on the main thread while the call still runs.
   */
  public void publish(Object... values) {
    publishProgress(values);
  }

  @Override
  protected void onProgressUpdate(Object... values) {
    ((BaseRequest) callback).onSuccess(values[0]);
  }

  /**
   * Выполняет вызов, используя последовательный диспетчер.
   */
  public void executeSerial() {
    executeOnExecutor(serialExecutor);
  }
  
  /**
   * onPreExecute runs on the calling thread before the task is queued, so the counter is acquired
   * before any waiting.
   */
  @Override
  protected void onPreExecute() {
    ((AttachableRequest) callback).retain();
  }

}
