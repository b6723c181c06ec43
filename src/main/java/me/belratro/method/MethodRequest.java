/*
 * A TrackSource whose params map is handed out directly, so changes made through getParams alter
 * the request itself.
 */
package me.belratro.method;

import me.belratro.method.api.TrackSource;

public class MethodRequest extends TrackSource {

  public ParamsMap getParams() {
    return params;
  }
}
