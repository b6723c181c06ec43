/*
 * Request that can hang under an ActivityRequest. attach picks its parent and inherited counter,
 * then queues it serially; SerialTask acquires the counter before the call runs and onResult
 * releases it.
 */
package me.belratro.request;

import me.belratro.listener.RefCounter;
import me.belratro.method.ActivityRequest;

public class AttachableRequest extends BaseRequest {

  protected ActivityRequest parent;
  
  protected RefCounter counter;

  /**
   * The task running this request, through which it can hand on results before it ends.
   */
  protected SerialTask task;
  
  public void attach(ActivityRequest root) {
    // A request of the root's own class or a subclass becomes the root's sibling; the counter is
    // the nearest non-null one found walking up from root.
    if (root.getClass().isInstance(this)) {
      parent = root.parent;
    } else {
      parent = root;
    }
    ActivityRequest request = root;
    while (request != null && counter == null) {
      if (request.counter != null) {
        counter = request.counter;
      }
      request = request.parent;
    }
    execute();
  }
  
  @Override
  public void execute() {
    new SerialTask(this).executeSerial();
  }

  protected void retain() {
    if (counter != null) {
      counter.acquire();
    }
  }

  @Override
  public void onResult(Object object, Exception exception) {
    super.onResult(object, exception);
    if (counter != null) {
      counter.release();
    }
  }

}
