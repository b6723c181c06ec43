/*
 * Stand-in for vk.com, written for this project's tests and runs; it is not VK's code. An HTTPS
 * server on 127.0.0.1 that answers the JSON API (api.vk.com), the login pages (oauth.vk.com,
 * login.vk.com), vk.com's and m.vk.com's pages and the files they point to (cs1.vk.com), all
 * computed from the catalogue file stubs/vkstub/catalogue.json. The app's JVM reaches it through
 * -Djdk.net.hosts.file=stubs/vkstub/hosts and trusts it through -Djavax.net.ssl.trustStore.
 * Settings (system properties): vkstub.port (443), vkstub.catalogue, vkstub.keystore
 * (target/vkstub.jks), vkstub.storepass (changeit), vkstub.perSecond (else the catalogue's rule).
 */
package vkstub;

import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

import javax.imageio.ImageIO;
import javax.net.ssl.*;

/**
 * The server: start() (re)loads the catalogue and clears all state, so each test begins afresh.
 * Requests are answered one at a time under the class lock, except file downloads.
 */
public final class VkStandIn implements HttpHandler {

  /** Host of the page that a network blocking vk.com shows instead of it. */
  static final String BLOCK_HOST = "blocked.vkstub.test";
  static final String FILES = "https://cs1.vk.com";
  /** Video bitrate in kbit/s for each height of VideoDownloadTask.qualityHeights. */
  static final int[] HEIGHTS = {240, 360, 480, 720}, VIDEO_KBPS = {100, 160, 240, 400};

  static Map<String, Object> rules;
  static final Map<Long, Map<String, Object>> users = new LinkedHashMap<>(), groups = new LinkedHashMap<>(),
      tracks = new LinkedHashMap<>(), videos = new LinkedHashMap<>();
  /** access token, remixsid cookie or security check hash, to user id. */
  static final Map<String, Long> tokens = new HashMap<>(), sessions = new HashMap<>(), checks = new HashMap<>();
  /** captcha sid to its key; login form lg_h to ip_h. */
  static final Map<String, String> captchas = new HashMap<>(), forms = new HashMap<>();
  static final Set<Long> validated = new HashSet<>();
  private static final Map<String, Deque<Long>> hits = new HashMap<>();
  private static final SecureRandom random = new SecureRandom();
  private static final Pattern AUDIO = Pattern.compile("/a/(-?\\d+)_(\\d+)\\.mp3"),
      VIDEO = Pattern.compile("/u(-?\\d+)/videos/(\\w+)\\.(\\d+)\\.mp4"), THUMB = Pattern.compile("/t/(-?\\d+)_(\\d+)\\.png");
  /** Segments a to g lit for each digit, drawn on the captcha image. */
  private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
  private static HttpsServer server;
  private static ExecutorService pool;

  public static synchronized void start() throws Exception {
    load();
    // Each Robolectric sandbox loads this class anew; the server of another sandbox hands the
    // address over, so that one server a JVM listens.
    Object running = System.getProperties().get("vkstub.server");
    if (server != null && server == running)
      return;
    if (running != null)
      ((HttpServer) running).stop(0);
    char[] pass = System.getProperty("vkstub.storepass", "changeit").toCharArray();
    KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
    try (InputStream in = new FileInputStream(System.getProperty("vkstub.keystore", "target/vkstub.jks"))) {
      keys.load(in, pass);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keys, pass);
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(kmf.getKeyManagers(), null, null);
    server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("vk.com"), Integer.getInteger("vkstub.port", 443)), 50);
    server.setHttpsConfigurator(new HttpsConfigurator(tls));
    server.createContext("/", new VkStandIn());
    pool = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "vkstub");
      t.setDaemon(true);
      return t;
    });
    server.setExecutor(pool);
    server.start();
    System.getProperties().put("vkstub.server", server);
  }

  public static synchronized void stop() {
    if (server != null) {
      System.getProperties().remove("vkstub.server", server);
      server.stop(0);
      pool.shutdownNow();
      server = null;
    }
  }

  public static void main(String[] args) throws Exception {
    start();
    System.out.println("vk.com stand-in listening on " + server.getAddress());
    Thread.currentThread().join();
  }

  /** Issues an access token for a catalogue user, as the login does. */
  public static synchronized String token(long userId) {
    String token = hex(32);
    tokens.put(token, userId);
    return token;
  }

  @SuppressWarnings("unchecked")
  private static void load() throws IOException {
    String file = System.getProperty("vkstub.catalogue", "stubs/vkstub/catalogue.json");
    Map<String, Object> cat = (Map<String, Object>) Json.parse(Files.readString(Paths.get(file)));
    rules = row(cat.get("rules"));
    if (System.getProperty("vkstub.perSecond") != null)
      rules.put("perSecond", Long.getLong("vkstub.perSecond"));
    Object[][] tables = {{"users", users, 1L}, {"groups", groups, -1L}, {"tracks", tracks, 0L}, {"videos", videos, 0L}};
    for (Object[] t : tables) {
      Map<Long, Map<String, Object>> index = (Map<Long, Map<String, Object>>) t[1];
      index.clear();
      for (Object o : (List<Object>) cat.get(t[0])) {
        // The owner id: a user's own id, a group's id negated, a track's or video's owner_id.
        row(o).put("oid", (Long) t[2] == 0 ? num(row(o), "owner_id") : num(row(o), "id") * (Long) t[2]);
        index.put(num(row(o), "id"), row(o));
      }
    }
    for (Map<?, ?> m : new Map<?, ?>[] {tokens, sessions, checks, captchas, forms, hits})
      m.clear();
    validated.clear();
  }

  @Override
  public void handle(HttpExchange ex) throws IOException {
    try {
      String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
      String path = ex.getRequestURI().getPath();
      if (host.equals("cs1.vk.com"))
        files(ex, path);
      else
        synchronized (VkStandIn.class) {
          // The login form is posted in windows-1251, everything else in UTF-8.
          Map<String, String> p = params(ex, host.equals("login.vk.com") ? "windows-1251" : "UTF-8");
          if (path.equals("/captcha.php") && captchas.containsKey(p.get("sid")))
            send(ex, 200, "image/png", captcha(captchas.get(p.get("sid"))));
          else if (host.equals("api.vk.com") && path.startsWith("/method/"))
            send(ex, 200, "application/json; charset=utf-8", VkApi.call(path.substring(8), p).getBytes(StandardCharsets.UTF_8));
          else
            VkPages.page(ex, host, path, p);
        }
    } catch (Exception e) {
      e.printStackTrace();
      send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    } finally {
      ex.close();
    }
  }

  static Map<String, String> params(HttpExchange ex, String charset) throws IOException {
    Map<String, String> p = new LinkedHashMap<>();
    decode(ex.getRequestURI().getRawQuery(), charset, p);
    if (ex.getRequestMethod().equals("POST"))
      decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), charset, p);
    return p;
  }

  static void decode(String query, String charset, Map<String, String> p) {
    for (String kv : query == null ? new String[0] : query.split("&"))
      if (!kv.isEmpty())
        p.put(URLDecoder.decode(kv.replaceAll("=.*", ""), Charset.forName(charset)),
            URLDecoder.decode(kv.contains("=") ? kv.substring(kv.indexOf('=') + 1) : "", Charset.forName(charset)));
  }

  static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    boolean head = ex.getRequestMethod().equals("HEAD");
    ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
    if (!head)
      ex.getResponseBody().write(body);
  }

  static void html(HttpExchange ex, int code, String html) throws IOException {
    send(ex, code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
  }

  static void redirect(HttpExchange ex, String url) throws IOException {
    ex.getResponseHeaders().set("Location", url);
    send(ex, 302, "text/html; charset=utf-8", new byte[0]);
  }

  /** cs1.vk.com: track files, video files of each height and video thumbnails. */
  private static void files(HttpExchange ex, String path) throws IOException {
    Matcher m;
    if ((m = AUDIO.matcher(path)).matches()) {
      Map<String, Object> t = tracks.get(Long.valueOf(m.group(2)));
      if (t != null && m.group(1).equals("" + num(t, "oid"))) {
        stream(ex, num(t, "duration") * num(t, "kbps") * 125, "audio/mpeg", num(t, "id"));
        return;
      }
    } else if ((m = VIDEO.matcher(path)).matches()) {
      int q = List.of(240, 360, 480, 720).indexOf(Integer.valueOf(m.group(3)));
      for (Map<String, Object> v : videos.values())
        if (q >= 0 && m.group(1).equals("" + num(v, "oid")) && m.group(2).equals(tag("vtag", v))) {
          stream(ex, num(v, "duration") * VIDEO_KBPS[q] * 125, "video/mp4", num(v, "id"));
          return;
        }
    } else if ((m = THUMB.matcher(path)).matches() && videos.containsKey(Long.valueOf(m.group(2)))) {
      BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
      fill(img, 0, 0, 64, 48, Long.valueOf(m.group(2)).hashCode() * 0x9e3779b1);
      send(ex, 200, "image/png", png(img));
      return;
    }
    html(ex, 404, "<html><body>404 Not Found</body></html>");
  }

  /**
   * Sends len generated bytes (each a function of its position, so resumed downloads fit),
   * honouring a single "Range: bytes=a-b", "a-" or "-n": 206 with Content-Range, or 416.
   */
  private static void stream(HttpExchange ex, long len, String type, long seed) throws IOException {
    Headers h = ex.getResponseHeaders();
    String range = ex.getRequestHeaders().getFirst("Range");
    long from = 0, to = len - 1;
    int code = 200;
    if (range != null && range.startsWith("bytes=")) {
      String[] ab = range.substring(6).split(",")[0].trim().split("-", -1);
      from = ab[0].isEmpty() ? len - Long.parseLong(ab[1]) : Long.parseLong(ab[0]);
      to = ab[0].isEmpty() || ab[1].isEmpty() ? to : Math.min(to, Long.parseLong(ab[1]));
      if (from >= len || from > to) {
        h.set("Content-Range", "bytes */" + len);
        send(ex, 416, "text/plain", new byte[0]);
        return;
      }
      from = Math.max(0, from);
      code = 206;
      h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
    }
    h.set("Accept-Ranges", "bytes");
    h.set("Content-Type", type);
    if (ex.getRequestMethod().equals("HEAD")) {
      h.set("Content-Length", "" + (to - from + 1));
      ex.sendResponseHeaders(code, -1);
      return;
    }
    ex.sendResponseHeaders(code, to - from + 1);
    byte[] buf = new byte[65536];
    try {
      for (long pos = from; pos <= to; pos += buf.length) {
        int n = (int) Math.min(buf.length, to - pos + 1);
        for (int k = 0; k < n; k++)
          buf[k] = (byte) (seed * 31 + (pos + k) * 7 + ((pos + k) >> 9));
        ex.getResponseBody().write(buf, 0, n);
      }
    } catch (IOException e) {
      // The client stopped reading, as ContentLengthTask does after the headers.
    }
  }

  /** The captcha image: its digits drawn as seven-segment figures. */
  private static byte[] captcha(String key) throws IOException {
    BufferedImage img = new BufferedImage(12 + 22 * key.length(), 44, BufferedImage.TYPE_INT_RGB);
    fill(img, 0, 0, img.getWidth(), 44, 0xf0f0e0);
    int[][] seg = {{3, 4, 10, 3}, {13, 6, 3, 15}, {13, 23, 3, 15}, {3, 37, 10, 3}, {0, 23, 3, 15}, {0, 6, 3, 15}, {3, 20, 10, 3}};
    for (int d = 0; d < key.length(); d++)
      for (int s = 0; s < 7; s++)
        if ((SEGMENTS[key.charAt(d) - '0'] >> s & 1) != 0)
          fill(img, 8 + 22 * d + seg[s][0], seg[s][1], seg[s][2], seg[s][3], 0x203060);
    return png(img);
  }

  private static void fill(BufferedImage img, int x, int y, int w, int h, int rgb) {
    for (int i = x; i < x + w; i++)
      for (int j = y; j < y + h; j++)
        img.setRGB(i, j, rgb);
  }

  private static byte[] png(BufferedImage img) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "png", out);
    return out.toByteArray();
  }

  /** True when key made more than the "perSecond" rule's requests within the last second. */
  static boolean tooFast(String key) {
    long now = System.currentTimeMillis();
    Deque<Long> d = hits.computeIfAbsent(key, k -> new ArrayDeque<>());
    while (!d.isEmpty() && now - d.peekFirst() >= 1000)
      d.pollFirst();
    d.addLast(now);
    return d.size() > num(rules, "perSecond");
  }

  /** True when the text holds the word that a rule of the catalogue names, e.g. "captchaWord". */
  static boolean ruleWord(String rule, String text) {
    return text != null && text.toLowerCase().contains(str(rules, rule));
  }

  static List<Map<String, Object>> searchTracks(String q, int sort, boolean artistOnly) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Map<String, Object> t : tracks.values())
      if (matches(q, str(t, "artist") + (artistOnly ? "" : " " + str(t, "title"))))
        out.add(t);
    return sorted(out, sort, "plays");
  }

  /** Videos matching q, of at least minHeight, "short" (under 10 min) or "long" when asked. */
  static List<Map<String, Object>> searchVideos(String q, int sort, long minHeight, String length) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Map<String, Object> v : videos.values())
      if (matches(q, str(v, "title") + " " + str(v, "description")) && num(v, "quality") >= minHeight
          && !("short".equals(length) && num(v, "duration") >= 600) && !("long".equals(length) && num(v, "duration") < 600))
        out.add(v);
    return sorted(out, sort, "views");
  }

  /** All words of q (lower case) occur in text; an empty query or "*" matches everything. */
  private static boolean matches(String q, String text) {
    for (String w : q == null ? new String[0] : q.trim().toLowerCase().split("\\s+"))
      if (!w.isEmpty() && !w.equals("*") && !text.toLowerCase().contains(w))
        return false;
    return true;
  }

  /** Sort 0: newest (highest id) first; 1: by duration, shortest first; 2: most plays/views first. */
  private static List<Map<String, Object>> sorted(List<Map<String, Object>> list, int sort, String count) {
    String key = sort == 1 ? "duration" : sort == 2 ? count : "id";
    list.sort((a, b) -> Long.compare(num(a, key), num(b, key)) * (sort == 1 ? 1 : -1));
    return list;
  }

  /** The "offset" and "count" (default 100) page of a list. */
  static List<Object> slice(List<?> all, Map<String, String> p) {
    int off = Math.max(0, intParam(p, "offset", 0)), count = Math.max(0, intParam(p, "count", 100));
    return new ArrayList<>(all.subList(Math.min(off, all.size()), (int) Math.min(all.size(), (long) off + count)));
  }

  static int intParam(Map<String, String> p, String key, int def) {
    String v = p.get(key);
    return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
  }

  /**
   * The owner named by gid or group_id (unless "0"), else by owner_id (a group when negative), uid,
   * user_id or id; else the user uid.
   */
  static Map<String, Object> owner(Map<String, String> p, long uid) {
    String gid = p.getOrDefault("gid", p.get("group_id"));
    if (gid != null && !gid.equals("0"))
      return owner(-Math.abs(Long.parseLong(gid)));
    for (String key : new String[] {"owner_id", "uid", "user_id", "id"})
      if (p.containsKey(key))
        return owner(Long.parseLong(p.get(key)));
    return owner(uid);
  }

  // Small helpers over the catalogue's rows.

  static Map<String, Object> owner(long oid) { return oid < 0 ? groups.get(-oid) : users.get(oid); }
  static long num(Map<String, Object> m, String key) { return m == null || m.get(key) == null ? 0 : ((Number) m.get(key)).longValue(); }
  static String str(Map<String, Object> m, String key) { return m == null || m.get(key) == null ? "" : m.get(key).toString(); }
  static boolean flag(Map<String, Object> user, String flag) { return user != null && list(user, "flags").contains(flag); }
  static String trackUrl(Map<String, Object> t) { return FILES + "/a/" + num(t, "oid") + "_" + num(t, "id") + ".mp3"; }
  static String thumbUrl(Map<String, Object> v) { return FILES + "/t/" + num(v, "oid") + "_" + num(v, "id") + ".png"; }
  static String videoUrl(Map<String, Object> v, int height) { return FILES + "/u" + num(v, "oid") + "/videos/" + tag("vtag", v) + "." + height + ".mp4"; }
  /** A fixed hex tag of a video, different for each salt ("vtag", "hash"). */
  static String tag(String salt, Map<String, Object> v) { return Integer.toHexString((salt + num(v, "oid") + "_" + num(v, "id")).hashCode()); }
  /** The index in HEIGHTS of a video's best quality. */
  static int hd(Map<String, Object> v) { return Math.max(0, List.of(240L, 360L, 480L, 720L).indexOf(num(v, "quality"))); }
  static String mmss(long seconds) { return seconds / 60 + ":" + String.format("%02d", seconds % 60); }
  static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
  static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

  @SuppressWarnings("unchecked")
  static Map<String, Object> row(Object o) { return (Map<String, Object>) o; }

  @SuppressWarnings("unchecked")
  static List<Object> list(Map<String, Object> m, String key) { return (List<Object>) m.computeIfAbsent(key, k -> new ArrayList<>()); }

  static Map<String, Object> map(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2)
      m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static String hex(int bytes) {
    byte[] b = new byte[bytes];
    random.nextBytes(b);
    return String.format("%0" + bytes * 2 + "x", new java.math.BigInteger(1, b));
  }

  static String digits(int n) {
    return String.format("%0" + n + "d", random.nextLong() & Long.MAX_VALUE).substring(0, n);
  }
}
