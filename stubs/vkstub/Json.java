/*
 * Part of the stand-in for vk.com written for this project's tests and runs (see VkStandIn). Not
 * VK's code. A minimal JSON reader and writer, so the stand-in needs only the JDK.
 */
package vkstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON into LinkedHashMap, ArrayList, String, Long, Double, Boolean and null, and writes
 * those back.
 */
final class Json {

  private final String s;
  private int i;

  private Json(String s) { this.s = s; }

  static Object parse(String text) { return new Json(text).value(); }

  private Object value() {
    space();
    char c = s.charAt(i);
    if (c == '{' || c == '[') {
      Map<String, Object> map = new LinkedHashMap<>();
      List<Object> list = new ArrayList<>();
      i++;
      space();
      if (s.charAt(i) == (c == '{' ? '}' : ']'))
        i++;
      else
        do {
          space();
          if (c == '{') {
            String key = string();
            space();
            i++; // ':'
            map.put(key, value());
          } else
            list.add(value());
          space();
        } while (s.charAt(i++) == ',');
      return c == '{' ? map : list;
    }
    if (c == '"')
      return string();
    for (String word : new String[] {"true", "false", "null"})
      if (s.startsWith(word, i)) {
        i += word.length();
        return word.equals("null") ? null : Boolean.valueOf(word);
      }
    int start = i;
    while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
      i++;
    String n = s.substring(start, i);
    return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
  }

  private void space() {
    while (i < s.length() && Character.isWhitespace(s.charAt(i)))
      i++;
  }

  private String string() {
    StringBuilder b = new StringBuilder();
    i++;
    for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
      if (c == '\\') {
        c = s.charAt(i++);
        if (c == 'u') {
          c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
          i += 4;
        } else if ("nrtbf".indexOf(c) >= 0)
          c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
      }
      b.append(c);
    }
    return b.toString();
  }

  static String write(Object o) {
    StringBuilder b = new StringBuilder();
    write(b, o);
    return b.toString();
  }

  private static void write(StringBuilder b, Object o) {
    if (o instanceof Map || o instanceof List) {
      boolean map = o instanceof Map;
      b.append(map ? '{' : '[');
      int n = 0;
      for (Object e : map ? ((Map<?, ?>) o).entrySet() : (List<?>) o) {
        if (n++ > 0)
          b.append(',');
        if (map) {
          write(b, String.valueOf(((Map.Entry<?, ?>) e).getKey()));
          b.append(':');
          e = ((Map.Entry<?, ?>) e).getValue();
        }
        write(b, e);
      }
      b.append(map ? '}' : ']');
    } else if (o instanceof String) {
      b.append('"');
      for (char c : ((String) o).toCharArray())
        b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
      b.append('"');
    } else
      b.append(o);
  }
}
