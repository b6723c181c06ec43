package me.belratro.method;

import me.belratro.request.AttachableRequest;

/**
 * Base for requests to vk.com. A request attached to another runs its parent again once it has
 * succeeded, so the parent can go on with what the child fetched.
 */
public abstract class BaseVkRequest extends AttachableRequest {

  @Override
  protected void onSuccess(Object object) {
    if (parent != null) {
      parent.execute();
    }
  }

}
