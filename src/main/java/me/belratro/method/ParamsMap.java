/*
 * Query-parameter map that stores every value as a String and encodes itself as a URL query
 * string. Null values are dropped, so putting null neither stores nor removes a key. toString
 * encodes with the current charset, which is UTF-8 unless set otherwise.
 */
package me.belratro.method;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ParamsMap extends HashMap {

  private static final long serialVersionUID = 1L;
  private String charset;

  /**
   * Stores any value through toString, as putParam(String, Object) does.
   */
  @Override public Object put(Object key, Object value) {
    // A non-String key throws ClassCastException here.
    return putParam((String) key, value);
  }

  public ParamsMap() {
    this("UTF-8");
  }

  public ParamsMap(String charsetName) {
    charset = charsetName;
  }

  public void setCharset(String charset) {
    this.charset = charset;
  }

  public String putParam(String key, Object value) {
    return putIfNotNull(key, value);
  }

  public String putParam(String key, String value) {
    return putIfNotNull(key, value);
  }

  // Null values are not stored.
  private String putIfNotNull(String key, Object value) {
    // Returns the previous value, or null when value is null or the key was new.
    return value != null ? (String) super.put(key, value.toString()) : null;
  }

  @Override
  public String toString() {
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    for (Object o : keySet()) {
      String key = (String) o;
      params.add(new BasicNameValuePair(key, (String) get(key)));
    }

    // Example: {q="a b"} in UTF-8 encodes as "q=a+b"; pair order follows HashMap iteration.
    return URLEncodedUtils.format(params, charset);
  }
}
