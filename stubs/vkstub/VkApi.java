/*
 * Part of the stand-in for vk.com written for this project's tests and runs (see VkStandIn). Not
 * VK's code. Answers https://api.vk.com/method/<name> (API version 5.28 shapes) from the catalogue.
 */
package vkstub;

import static vkstub.VkStandIn.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The JSON API. Rules, checked in this order: no or unknown access_token gives error 5 (users.get
 * with user_ids needs none); more than the "perSecond" rule's requests of one token within a second
 * give 6; a blocked or deleted user's token gives 5; a user flagged "validation" gets 17 from every
 * method but users.get until the security check is passed; a search whose q holds the "captchaWord"
 * gets 14 until it is sent again with a captcha_sid and its right captcha_key; adding an item that
 * is already in the library gives 9.
 */
final class VkApi {

  /** An error answer: code and message. */
  @SuppressWarnings("serial")
  private static final class ApiError extends RuntimeException {
    final long code;

    ApiError(long code, String msg) {
      super(msg);
      this.code = code;
    }
  }

  static String call(String method, Map<String, String> p) {
    Map<String, Object> error = map("error_code", 0L, "error_msg", "");
    try {
      String token = p.get("access_token");
      Long uid = tokens.get(token);
      if (uid == null && !(method.equals("users.get") && p.containsKey("user_ids")))
        throw new ApiError(5, "User authorization failed: " + (token == null ? "no access_token passed." : "invalid access_token."));
      if (tooFast(token == null ? "api" : token))
        throw new ApiError(6, "Too many requests per second");
      Map<String, Object> me = uid == null ? null : users.get(uid);
      if (flag(me, "blocked") || flag(me, "deleted"))
        throw new ApiError(5, "User authorization failed: user is " + (flag(me, "blocked") ? "blocked." : "deleted."));
      if (flag(me, "validation") && !validated.contains(uid) && !method.equals("users.get")) {
        String hash = hex(9);
        checks.put(hash, uid);
        error.put("redirect_uri", "https://m.vk.com/login?act=security_check&api_hash=" + hash);
        throw new ApiError(17, "Validation required: please open redirect_uri in browser");
      }
      if (method.endsWith(".search") && ruleWord("captchaWord", p.get("q"))) {
        String key = captchas.remove(p.get("captcha_sid"));
        if (key == null || !key.equals(p.get("captcha_key"))) {
          String sid = digits(12);
          captchas.put(sid, digits(5));
          error.put("captcha_sid", sid);
          error.put("captcha_img", "https://api.vk.com/captcha.php?sid=" + sid + "&s=1");
          throw new ApiError(14, "Captcha needed");
        }
      }
      return Json.write(map("response", answer(method, p, uid == null ? 0 : uid, me)));
    } catch (ApiError e) {
      error.put("error_code", e.code);
      error.put("error_msg", e.getMessage());
    } catch (RuntimeException e) {
      error.put("error_code", 100L);
      error.put("error_msg", "One of the parameters specified was missing or invalid: " + e);
    }
    return Json.write(map("error", error));
  }

  private static Object answer(String method, Map<String, String> p, long uid, Map<String, Object> me) {
    switch (method) {
      case "users.get": {
        List<Object> out = new ArrayList<>();
        for (String id : p.getOrDefault("user_ids", "" + uid).split(","))
          if (users.containsKey(Long.valueOf(id.trim())))
            out.add(user(users.get(Long.valueOf(id.trim())), p.get("fields")));
        return out;
      }
      case "friends.get": {
        List<Object> out = new ArrayList<>();
        for (Object id : list(userOf(p, uid), "friends"))
          out.add(p.containsKey("fields") ? user(users.get((Long) id), p.get("fields")) : id);
        return page(out, p);
      }
      case "groups.get": {
        List<Object> out = new ArrayList<>();
        for (Object id : list(userOf(p, uid), "groups"))
          out.add("1".equals(p.get("extended")) ? map("id", id, "name", groups.get(id).get("name"), "screen_name", "club" + id, "type", "group") : id);
        return page(out, p);
      }
      case "audio.get":
        return page(tracks(items(ownerOf(p, uid), p, "albums", "audio")), p);
      case "audio.getById": {
        List<Object> out = new ArrayList<>();
        for (String ref : p.get("audios").split(",")) {
          Map<String, Object> t = tracks.get(Long.valueOf(ref.substring(ref.indexOf('_') + 1).trim()));
          if (t != null && ref.trim().startsWith(num(t, "oid") + "_"))
            out.add(track(t));
        }
        return out;
      }
      case "audio.getAlbums":
      case "video.getAlbums": {
        boolean audio = method.startsWith("audio");
        Map<String, Object> o = ownerOf(p, uid);
        List<Object> out = new ArrayList<>();
        for (Object a : list(o, audio ? "albums" : "video_albums"))
          out.add(audio ? map("id", row(a).get("id"), "owner_id", o.get("oid"), "title", row(a).get("title"))
              : map("id", row(a).get("id"), "owner_id", o.get("oid"), "title", row(a).get("title"), "count", (long) list(row(a), "video").size()));
        return page(out, p);
      }
      case "audio.search":
        return page(tracks(searchTracks(p.get("q"), intParam(p, "sort", 0), "1".equals(p.get("performer_only")))), p);
      case "audio.getPopular":
        return slice(tracks(searchTracks("", 2, false)), p);
      case "audio.getRecommendations":
        return page(tracks(recommended(userOf(p, uid))), p);
      case "audio.add":
      case "video.add": {
        boolean audio = method.startsWith("audio");
        Map<String, Object> item = item(audio, p);
        List<Object> library = list(me, audio ? "audio" : "video");
        if (library.contains(item.get("id")))
          throw new ApiError(9, "Flood control: this item is already in your library");
        library.add(0, item.get("id"));
        return audio ? item.get("id") : (Object) 1L;
      }
      case "audio.delete":
      case "video.delete": {
        boolean audio = method.startsWith("audio");
        if (p.containsKey("target_id") && Long.parseLong(p.get("target_id")) != uid)
          throw new ApiError(15, "Access denied");
        Object id = item(audio, p).get("id");
        if (!list(me, audio ? "audio" : "video").remove(id))
          throw new ApiError(15, "Access denied: the item is not in your library");
        for (Object a : list(me, audio ? "albums" : "video_albums"))
          list(row(a), audio ? "audio" : "video").remove(id);
        return 1L;
      }
      case "video.get":
        return page(videos(items(ownerOf(p, uid), p, "video_albums", "video")), p);
      case "video.getUserVideos": {
        // The videos that the user is tagged in.
        List<Object> out = new ArrayList<>();
        long who = Long.parseLong(p.getOrDefault("user_id", p.getOrDefault("uid", "" + uid)));
        for (Map<String, Object> v : videos.values())
          if (list(v, "tagged").contains(who))
            out.add(v.get("id"));
        return page(videos(out), p);
      }
      case "video.search": {
        long minHeight = new long[] {240, 480, 720}[Math.min(2, Math.max(0, intParam(p, "hd", 0)))];
        return page(videos(searchVideos(p.get("q"), intParam(p, "sort", 0), minHeight, p.getOrDefault("filters", ""))), p);
      }
      case "stats.trackVisitor":
        return 1L;
      default:
        throw new ApiError(3, "Unknown method passed");
    }
  }

  private static Map<String, Object> page(List<?> all, Map<String, String> p) { return map("count", (long) all.size(), "items", slice(all, p)); }

  /** The track or video named by audio_id / video_id and owner_id. */
  private static Map<String, Object> item(boolean audio, Map<String, String> p) {
    Map<String, Object> it = (audio ? tracks : videos).get(Long.valueOf(p.get(audio ? "audio_id" : "video_id")));
    return need(it != null && p.get("owner_id").equals("" + num(it, "oid")) ? it : null, 15, "Access denied: no such item");
  }

  /** The user of user_id, or of the token. */
  private static Map<String, Object> userOf(Map<String, String> p, long uid) {
    return need(users.get(Long.valueOf(p.getOrDefault("user_id", "" + uid))), 113, "Invalid user id");
  }

  private static Map<String, Object> ownerOf(Map<String, String> p, long uid) {
    return need(owner(p, uid), 100, "One of the parameters specified was missing or invalid: owner_id");
  }

  private static <T> T need(T found, long code, String msg) {
    if (found == null)
      throw new ApiError(code, msg);
    return found;
  }

  /** Tracks the user lacks, those of artists in the user's library first, then by plays. */
  static List<Map<String, Object>> recommended(Map<String, Object> user) {
    List<Object> mine = list(user, "audio"), artists = new ArrayList<>();
    for (Object id : mine)
      artists.add(str(tracks.get((Long) id), "artist"));
    List<Map<String, Object>> out = searchTracks("", 2, false);
    out.removeIf(t -> mine.contains(t.get("id")));
    out.sort((a, b) -> Boolean.compare(!artists.contains(str(a, "artist")), !artists.contains(str(b, "artist"))));
    return out;
  }

  /** The owner's library, or one of its albums when album_id is given. */
  static List<Object> items(Map<String, Object> owner, Map<String, String> p, String albums, String key) {
    String album = p.get("album_id");
    if (album == null || album.isEmpty())
      return list(owner, key);
    for (Object a : list(owner, albums))
      if (num(row(a), "id") == Long.parseLong(album))
        return list(row(a), key);
    throw new ApiError(100, "One of the parameters specified was missing or invalid: album_id");
  }

  /** API audio objects of tracks given as rows or ids. */
  private static List<Object> tracks(List<?> items) {
    List<Object> out = new ArrayList<>();
    for (Object o : items)
      out.add(track(o instanceof Map ? row(o) : tracks.get(o)));
    return out;
  }

  private static Map<String, Object> track(Map<String, Object> t) {
    return map("id", t.get("id"), "owner_id", t.get("oid"), "artist", t.get("artist"), "title", t.get("title"),
        "duration", t.get("duration"), "date", 1420070400L + 86400 * num(t, "id"), "url", trackUrl(t));
  }

  /** API video objects of videos given as rows or ids. */
  private static List<Object> videos(List<?> items) {
    List<Object> out = new ArrayList<>();
    for (Object o : items) {
      Map<String, Object> v = o instanceof Map ? row(o) : videos.get(o);
      out.add(map("id", v.get("id"), "owner_id", v.get("oid"), "title", v.get("title"), "description", str(v, "description"),
          "duration", v.get("duration"), "date", 1420070400L + 86400 * num(v, "id"), "views", num(v, "views"),
          "photo_130", thumbUrl(v), "photo_320", thumbUrl(v), "player", player(v)));
    }
    return out;
  }

  /** A vk.com player page, or the other site's address of a video from there. */
  private static String player(Map<String, Object> v) {
    return v.containsKey("external") ? str(v, "external")
        : "https://vk.com/video_ext.php?oid=" + num(v, "oid") + "&id=" + num(v, "id") + "&hash=" + tag("hash", v);
  }

  /** A user with first and last name, the asked-for sex and bdate, and "deactivated" if so. */
  private static Map<String, Object> user(Map<String, Object> u, String fields) {
    Map<String, Object> out = map("id", u.get("id"), "first_name", u.get("first_name"), "last_name", u.get("last_name"));
    for (String f : new String[] {"sex", "bdate"})
      if (fields != null && fields.contains(f) && u.containsKey(f))
        out.put(f, u.get(f));
    if (flag(u, "blocked") || flag(u, "deleted"))
      out.put("deactivated", flag(u, "blocked") ? "banned" : "deleted");
    return out;
  }
}
