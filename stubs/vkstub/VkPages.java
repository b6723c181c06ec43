/*
 * Part of the stand-in for vk.com written for this project's tests and runs (see VkStandIn). Not
 * VK's code. Answers the pages of vk.com, m.vk.com, oauth.vk.com and login.vk.com from the
 * catalogue, in the shapes that the app's ResponseParser, VideoDownloadTask and forms read.
 */
package vkstub;

import static vkstub.VkStandIn.*;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The web pages. Login: oauth.vk.com/authorize shows a form posting to login.vk.com; the right login
 * and password redirect to redirect_uri#access_token=..&expires_in=0&user_id=N (or, with no "to",
 * to vk.com/feed) and set the remixsid cookie; a wrong one redirects back to the form with m=4.
 * Rules on vk.com pages: a session of a blocked or deleted user redirects to /blocked or /deleted;
 * of a user flagged "validation" to /login.php?act=security_check; /audio lists other than the
 * popular one without a session redirect to /login (the logged-out page); a search whose c[q] holds
 * the "blockedWord" redirects to the block page of another host; over "perSecond" lists come empty.
 */
final class VkPages {

  /** The start of vk.com's al=1 answers: the parts before the fifth "<!>". */
  private static final String AL = "<!--20000<!>al.css,al.js<!>0<!>0<!>0<!>";

  static void page(HttpExchange ex, String host, String path, Map<String, String> p) throws IOException {
    String sid = cookie(ex, "remixsid");
    Long uid = sessions.get(sid);
    if (host.equals("oauth.vk.com") && path.equals("/authorize")) {
      String to = ("&" + ex.getRequestURI().getRawQuery()).replaceAll("&(m|email)=[^&]*", "");
      html(ex, 200, loginPage(b64(to.isEmpty() ? "" : to.substring(1)), p.containsKey("m"), p.get("email")));
    } else if (host.equals("oauth.vk.com") && path.equals("/blank.html"))
      html(ex, 200, simple("OAuth Blank", "Login success. Please do not copy the address of this page."));
    else if (host.equals("login.vk.com") && "login".equals(p.get("act")))
      login(ex, p);
    else if (host.equals("login.vk.com") && "logout".equals(p.get("act"))) {
      sessions.remove(sid);
      ex.getResponseHeaders().add("Set-Cookie", "remixsid=DELETED; Max-Age=0; Domain=.vk.com; Path=/");
      redirect(ex, "https://vk.com/");
    } else if (host.equals("m.vk.com") && path.equals("/login") && "security_check".equals(p.get("act")))
      mobileCheck(ex, p);
    else if (host.equals(BLOCK_HOST))
      html(ex, 200, simple("Access restricted", "Access to vk.com is restricted in your network."));
    else if (host.equals("vk.com"))
      vk(ex, path, p, uid, sid);
    else
      html(ex, 404, simple("404 Not Found", "No such page."));
  }

  private static void vk(HttpExchange ex, String path, Map<String, String> p, Long uid, String sid) throws IOException {
    Map<String, Object> me = uid == null ? null : users.get(uid);
    String here = path + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
    boolean slow = tooFast("web:" + (uid == null ? "guest" : sid));
    if ((flag(me, "blocked") || flag(me, "deleted")) && !path.matches("/blocked|/deleted"))
      redirect(ex, "https://vk.com/" + (flag(me, "blocked") ? "blocked" : "deleted"));
    else if (flag(me, "validation") && !validated.contains(uid) && !path.equals("/login.php"))
      redirect(ex, "https://vk.com/login.php?act=security_check&to=" + enc(b64(here)));
    else if (ruleWord("blockedWord", p.get("c[q]")))
      redirect(ex, "https://" + BLOCK_HOST + "/?url=" + enc("https://vk.com" + here));
    else if (path.equals("/search"))
      html(ex, 200, search(p, slow));
    else if (path.equals("/audio") && "get_popular".equals(p.get("act")))
      html(ex, 200, rows(slow ? List.of() : slice(searchTracks("", 2, false), p)));
    else if (path.equals("/audio") && me == null)
      redirect(ex, "https://vk.com/login?u=2&to=" + enc(b64(here)));
    else if (path.equals("/audio") && "get_recommendations".equals(p.get("act")))
      html(ex, 200, rows(slow ? List.of() : slice(VkApi.recommended(me), p)));
    else if (path.equals("/audio") && "load_audios_silent".equals(p.get("act")))
      html(ex, 200, audios(owner(p, uid), slow));
    else if (path.equals("/al_video.php"))
      html(ex, 200, video(p.getOrDefault("video", "").split("_")));
    else if (path.equals("/video_ext.php"))
      html(ex, 200, player(p));
    else if (path.equals("/login.php") && "security_check".equals(p.get("act")))
      webCheck(ex, p, uid);
    else if (path.equals("/login"))
      html(ex, 200, loginPage("", p.containsKey("m"), p.get("email")));
    else if (path.matches("/|/feed|/im|/blocked|/deleted"))
      html(ex, 200, simple("VK", path.equals("/blocked") ? "This page has been blocked." : path.equals("/deleted")
          ? "This page has been deleted." : me == null ? "Welcome. Log in to see more." : "Hello, " + str(me, "first_name") + "."));
    else
      html(ex, 404, simple("404 Not Found", "No such page."));
  }

  /** The search page of c[section] "audio" or "video", for c[q], c[sort] and c[quality]. */
  private static String search(Map<String, String> p, boolean slow) {
    if (!"video".equals(p.get("c[section]")))
      return rows(slow ? List.of() : slice(searchTracks(p.get("c[q]"), intParam(p, "c[sort]", 0), false), p));
    long minHeight = new long[] {240, 480, 720}[Math.min(2, Math.max(0, intParam(p, "c[quality]", -1)))];
    StringBuilder b = new StringBuilder(AL + "<div id=\"results\">\n");
    for (Object o : slow ? List.of() : slice(searchVideos(p.get("c[q]"), intParam(p, "c[sort]", 0), minHeight, ""), p)) {
      Map<String, Object> v = row(o);
      String ref = num(v, "oid") + "_" + num(v, "id");
      b.append("<div class=\"videos_row\"><div class=\"img\"><a class=\"image_div\" href=\"video").append(ref)
          .append("?list=search\"><img src=\"").append(thumbUrl(v)).append("\"/></a><div class=\"duration\">")
          .append(mmss(num(v, "duration"))).append("</div></div><div class=\"info\"><div class=\"title\"><a href=\"/video")
          .append(ref).append("\">").append(esc(str(v, "title"))).append("</a></div>");
      if (hd(v) > 0)
        b.append("<div class=\"search_video_quality\">");
      for (int q = 1; q <= hd(v); q++)
        b.append("<a>").append(HEIGHTS[q]).append("</a>");
      b.append(hd(v) > 0 ? "</div>" : "").append("</div></div>\n");
    }
    return b.append("</div>").toString();
  }

  /** Track rows as both search and lists show them: the file address and duration in an input. */
  private static String rows(List<Object> items) {
    StringBuilder b = new StringBuilder(AL + "<div id=\"results\">\n");
    for (Object o : items) {
      Map<String, Object> t = row(o);
      String ref = num(t, "oid") + "_" + num(t, "id");
      b.append("<div class=\"audio\" id=\"audio").append(ref).append("\"><input type=\"hidden\" id=\"audio_info").append(ref)
          .append("\" value=\"").append(trackUrl(t)).append(',').append(num(t, "duration")).append("\"/><div class=\"duration\">")
          .append(mmss(num(t, "duration"))).append("</div><div class=\"title_wrap\"><b><a href=\"/search?c[q]=")
          .append(enc(str(t, "artist"))).append("\">").append(esc(str(t, "artist"))).append("</a></b> &ndash; <span class=\"title\" id=\"title")
          .append(ref).append("\">").append(esc(str(t, "title"))).append("</span></div></div>\n");
    }
    return b.append("</div>").toString();
  }

  /**
   * The owner's tracks as the "<!>"-separated answer of load_audios_silent: part 5 {"all":[[owner,
   * id, url, duration, "m:ss", artist, title, lyrics, album id]]}, part 6 {"albums":{id:{id,title}}}.
   */
  private static String audios(Map<String, Object> owner, boolean slow) {
    List<Object> all = new ArrayList<>();
    Map<String, Object> albums = new LinkedHashMap<>();
    for (Object a : list(owner, "albums"))
      albums.put("" + row(a).get("id"), map("id", row(a).get("id"), "title", row(a).get("title")));
    for (Object id : slow ? List.of() : list(owner, "audio")) {
      Map<String, Object> t = tracks.get((Long) id);
      long album = 0;
      for (Object a : list(owner, "albums"))
        if (album == 0 && list(row(a), "audio").contains(id))
          album = num(row(a), "id");
      all.add(List.of(t.get("oid"), id, trackUrl(t), t.get("duration"), mmss(num(t, "duration")), t.get("artist"), t.get("title"), "0", "" + album));
    }
    return AL + Json.write(map("all", all)) + "<!>" + Json.write(albums.isEmpty() ? map() : map("albums", albums));
  }

  /** al_video.php for video=owner_id: a vk.com video's HTML5 player script, another site's iframe. */
  private static String video(String[] ref) {
    Map<String, Object> v = ref.length == 2 ? videos.get(Long.valueOf(ref[1])) : null;
    if (v == null || !ref[0].equals("" + num(v, "oid")))
      return AL + "<div class=\"message\">This video is not available.</div>";
    if (v.containsKey("external"))
      return AL + "<div id=\"mv_content\"><iframe src=\"" + esc(str(v, "external")) + "\" frameborder=\"0\"></iframe></div>";
    StringBuilder b = new StringBuilder(AL + "<div id=\"mv_content\"><div id=\"video_player\"></div></div><!><script>\n"
        + "function createHtml5Player() {\n  return '<video controls>' +\n");
    for (int q = 0; q <= hd(v); q++)
      b.append("    '<source src=\"").append(videoUrl(v, HEIGHTS[q])).append("\" type=\"video/mp4\"/>' +\n");
    return b.append("    '</video>';\n}\n</script>").toString();
  }

  /** video_ext.php: the player page whose embed's flashvars hold hd and a urlNNN for each height. */
  private static String player(Map<String, String> p) {
    Map<String, Object> v = videos.get(Long.valueOf(p.getOrDefault("id", "0")));
    if (v == null || !p.getOrDefault("oid", "").equals("" + num(v, "oid")) || !tag("hash", v).equals(p.get("hash")))
      return simple("Error", "This video is not available.");
    StringBuilder vars = new StringBuilder("uid=" + num(v, "oid") + "&vid=" + num(v, "id") + "&oid=" + num(v, "oid") + "&host="
        + enc(FILES + "/") + "&vtag=" + tag("vtag", v) + "&no_flv=1&hd=" + hd(v) + "&duration=" + num(v, "duration"));
    for (int q = 0; q <= hd(v); q++)
      vars.append("&url").append(HEIGHTS[q]).append('=').append(enc(videoUrl(v, HEIGHTS[q])));
    return "<html><head><title>" + esc(str(v, "title")) + "</title></head><body><div id=\"video_box_wrap\"><embed type=\"application/x-shockwave-flash\""
        + " src=\"https://vk.com/swf/video.swf\" width=\"607\" height=\"360\" flashvars=\"" + esc(vars.toString()) + "\"/></div></body></html>";
  }

  /** The login form; "to" holds the authorize request (empty for vk.com's own login). */
  private static String loginPage(String to, boolean failed, String email) {
    String lg = hex(16), ip = hex(8);
    forms.put(lg, ip);
    return "<!DOCTYPE html><html><head><title>VK | Login</title></head><body>"
        + (failed ? "<div class=\"service_msg service_msg_warning\">Invalid login or password.</div>" : "")
        + "<form method=\"post\" action=\"https://login.vk.com/?act=login&amp;soft=1\" accept-charset=\"windows-1251\">"
        + hidden("ip_h", ip) + hidden("lg_h", lg) + hidden("_origin", to.isEmpty() ? "https://vk.com" : "https://oauth.vk.com")
        + hidden("to", to) + hidden("expire", "0") + "<input type=\"text\" name=\"email\" value=\"" + esc(email == null ? "" : email)
        + "\"/><input type=\"password\" name=\"pass\"/><input type=\"submit\" value=\"Log in\"/></form></body></html>";
  }

  private static void login(HttpExchange ex, Map<String, String> p) throws IOException {
    String to = p.getOrDefault("to", ""), email = p.getOrDefault("email", "").trim();
    String ip = forms.remove(p.getOrDefault("lg_h", ""));
    Map<String, Object> u = null;
    for (Map<String, Object> c : users.values())
      if (ip != null && ip.equals(p.get("ip_h")) && str(c, "login").equalsIgnoreCase(email) && str(c, "password").equals(p.get("pass")))
        u = c;
    if (u == null)
      redirect(ex, (to.isEmpty() ? "https://vk.com/login?" : "https://oauth.vk.com/authorize?" + unb64(to)) + "&m=4&email=" + enc(email));
    else if (flag(u, "blocked") || flag(u, "deleted"))
      redirect(ex, "https://vk.com/" + (flag(u, "blocked") ? "blocked" : "deleted"));
    else {
      String sid = hex(16);
      sessions.put(sid, num(u, "id"));
      ex.getResponseHeaders().add("Set-Cookie", "remixsid=" + sid + "; Domain=.vk.com; Path=/; Secure");
      Map<String, String> q = new LinkedHashMap<>();
      decode(unb64(to), "UTF-8", q);
      redirect(ex, to.isEmpty() ? "https://vk.com/feed" : q.getOrDefault("redirect_uri", "https://oauth.vk.com/blank.html")
          + "#access_token=" + token(num(u, "id")) + "&expires_in=0&user_id=" + num(u, "id"));
    }
  }

  /**
   * m.vk.com's security check for API error 17: a form with the phone's prefix and postfix in two
   * "login_security_prefix" labels and a "code" field for the digits between. The right code
   * redirects to oauth.vk.com/blank.html#success=1; a wrong one answers a page with no form.
   */
  private static void mobileCheck(HttpExchange ex, Map<String, String> p) throws IOException {
    String hash = p.getOrDefault("api_hash", "");
    Long uid = checks.get(hash);
    String[] phone = phone(uid);
    if (uid != null && p.containsKey("code") && p.get("code").trim().equals(phone[1])) {
      checks.remove(hash);
      validated.add(uid);
      redirect(ex, "https://oauth.vk.com/blank.html#success=1");
    } else if (uid == null || p.containsKey("code"))
      html(ex, 200, simple("Security check", "Incorrect numbers. Please try again later."));
    else
      html(ex, 200, "<html><head><title>Security check</title></head><body><div class=\"fi_row\">Please enter the missing digits of your phone number.</div>"
          + "<form method=\"post\" action=\"/login?act=security_check&amp;api_hash=" + hash + "\"><span class=\"login_security_prefix\">"
          + esc(phone[0]) + "</span><input type=\"text\" name=\"code\" value=\"\"/><span class=\"login_security_prefix\">" + esc(phone[2])
          + "</span><input type=\"submit\" value=\"Confirm\"/></form></body></html>");
  }

  /**
   * vk.com's security check: "var params" (act, hash, to) for login.php, the phone's prefix in
   * #form_table .label and its postfix in .phone_postfix; after a wrong code #form_table is hidden.
   * The right code redirects to the page the session came from.
   */
  private static void webCheck(HttpExchange ex, Map<String, String> p, Long uid) throws IOException {
    String to = p.getOrDefault("to", "");
    boolean wrong = p.containsKey("code");
    if (wrong) {
      uid = checks.remove(p.getOrDefault("hash", ""));
      if (uid != null && p.get("code").trim().equals(phone(uid)[1])) {
        validated.add(uid);
        redirect(ex, "https://vk.com" + (to.isEmpty() ? "/feed" : unb64(to)));
        return;
      }
    }
    if (uid == null) {
      redirect(ex, "https://vk.com/login?u=2");
      return;
    }
    String hash = hex(9);
    checks.put(hash, uid);
    String[] phone = phone(uid);
    html(ex, 200, "<html><head><title>Security check</title><script>var params = " + Json.write(map("act", "security_check",
        "al_page", "3", "hash", hash, "to", to)) + ";</script></head><body>" + (wrong ? "<div class=\"error\">Incorrect numbers.</div>" : "")
        + "<table id=\"form_table\" style=\"margin: 0 auto;" + (wrong ? " display: none;" : "") + "\"><tr><td><div class=\"label\">"
        + esc(phone[0]) + "</div></td><td><input type=\"text\" id=\"code\" name=\"code\"/></td><td><span class=\"phone_postfix\">"
        + esc(phone[2]) + "</span></td></tr></table></body></html>");
  }

  /** A user's phone as prefix, the five digits asked for, and the last two digits. */
  private static String[] phone(Long uid) {
    String ph = str(uid == null ? null : users.get(uid), "phone");
    int n = ph.length();
    return n < 7 ? new String[] {"", ph, ""} : new String[] {ph.substring(0, n - 7), ph.substring(n - 7, n - 2), ph.substring(n - 2)};
  }

  private static String cookie(HttpExchange ex, String name) {
    for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
      for (String c : header.split(";"))
        if (c.trim().startsWith(name + "="))
          return c.trim().substring(name.length() + 1);
    return null;
  }

  private static String hidden(String name, String value) { return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\"/>"; }
  private static String b64(String s) { return Base64.getUrlEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }
  private static String unb64(String s) { return new String(Base64.getUrlDecoder().decode(s), StandardCharsets.UTF_8); }

  private static String simple(String title, String text) {
    return "<!DOCTYPE html><html><head><title>" + esc(title) + "</title></head><body><div id=\"content\">" + esc(text) + "</div></body></html>";
  }
}
