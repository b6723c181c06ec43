/*
 * Turns vk.com page bodies into model objects. parseFor picks an HTML parser by task type for
 * search, popular and recommendation pages. parseResponse reads a "<!>"-separated body whose JSON
 * parts hold tracks and albums. resolveVideoUrl finds a playable address on a video page and
 * stores it in the item. The HTML parsers delete "<!--" before parsing, so markup inside comments
 * is parsed as live elements.
 */
package me.belratro.method;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import me.belratro.App;
import me.belratro.VkLog;
import me.belratro.exception.ParserException;
import me.belratro.method.api.AudioAlbumsRequest;
import me.belratro.method.api.AudioRecommendationsRequest;
import me.belratro.method.api.AudioSearchMethod;
import me.belratro.method.api.VideoSearchMethod;
import me.belratro.model.ItemList;
import me.belratro.model.MediaItem;
import me.belratro.model.PlaylistEntry;
import me.belratro.model.Track;
import me.belratro.model.VideoItem;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ResponseParser {

  /**
   * Reads each videos_row into a VideoItem, with the owner and video ids taken from the link href.
   * Example: "video-123_456?list=x" is cut at "?", loses "video" and splits on "_" into owner -123
   * and video 456. An href without "?" makes substring throw. A row that lacks any expected
   * element throws NullPointerException.
   */
  static ItemList parseVideos(String responseText) {
    VkLog.log("start");
    long before = System.currentTimeMillis();
    responseText = responseText.replace("<!--", "");

    ItemList rows = new ItemList();
    Document doc = Jsoup.parse(responseText);
    for (Element r : doc.getElementsByClass("videos_row")) {
      Element img = r.getElementsByClass("img").first();
      Element imageDiv = img.getElementsByClass("image_div").first();
      String ownerIdAndVideoId = imageDiv.attr("href");

      int qm = ownerIdAndVideoId.indexOf("?");
      ownerIdAndVideoId = ownerIdAndVideoId.substring(0, qm);
      ownerIdAndVideoId = ownerIdAndVideoId.replace("video", "");
      String[] parts = ownerIdAndVideoId.split("_");
      String ownerId = parts[0];
      String videoId = parts[1];

      String thumbUrl = imageDiv.getElementsByTag("img").first().attr("src");
      thumbUrl = normalizeUrl(thumbUrl);
      String duration = img.getElementsByClass("duration").first().text();
      Element info = r.getElementsByClass("info").first();

      Element titleEl = info.getElementsByClass("title").first();
      titleEl = titleEl.getElementsByTag("a").first();
      String title = StringEscapeUtils.unescapeHtml4(titleEl.text());

      // The TreeSet drops duplicate labels and sorts them as strings, so "1080" comes before
      // "240".
      TreeSet<String> quality = new TreeSet<String>();
      quality.add("240");
      Element qualityEl = info.getElementsByClass("search_video_quality").first();
      if (qualityEl != null) {
        Elements qlinks = qualityEl.getElementsByTag("a");
        for (Element e : qlinks)
          quality.add(e.text());
      }

      int durationInt = MediaItem.parseDuration(duration);
      long ownerIdLong = Long.parseLong(ownerId);
      long videoIdLong = Long.parseLong(videoId);
      rows.add(new VideoItem(title, thumbUrl, quality, durationInt, videoIdLong, ownerIdLong));
    }
    VkLog.log(System.currentTimeMillis() - before);
    return rows;
  }

  private static String normalizeUrl(String s) {
    Uri uri = Uri.parse(s);
    if (uri.getHost() == null) {
      uri = uri.buildUpon().authority("vk.com").build();
    }
    if (uri.getScheme() == null) {
      uri = uri.buildUpon().scheme("http").build();
    }
    return uri.toString();
  }

  /**
   * Reads each "audio" element into a Track. The file id is the text before the first comma in the
   * hidden input's value, and its hashCode is the first constructor argument. Artist comes from
   * the first b tag, title from the first element whose id starts with "title".
   */
  static ItemList parseAudios(String html) {
    VkLog.log("start");
    long before = System.currentTimeMillis();
    html = html.replace("<!--", "");
    Document doc = Jsoup.parse(html);
    ItemList items = new ItemList();
    for (Element e : doc.getElementsByClass("audio")) {
      Element input = e.getElementsByTag("input").first();
      String paramsString = input.attr("value");
      String[] paramsArray = paramsString.split(",");
      String fileId = paramsArray[0];
      String duration = e.getElementsByClass("duration").first().text();
      Element wrap = e.getElementsByClass("title_wrap").first();
      String artist = wrap.getElementsByTag("b").first().text();
      String title = wrap.getElementsByAttributeValueStarting("id", "title").first().text();
      artist = StringEscapeUtils.unescapeHtml4(artist);
      title = StringEscapeUtils.unescapeHtml4(title);
      Track track = new Track(fileId.hashCode(), null, artist, title, MediaItem.parseDuration(duration), fileId, 0);
      items.add(track);
    }
    VkLog.log("time: " + (System.currentTimeMillis() - before));
    VkLog.log("size: " + items.size());
    return items;
  }

  /**
   * Same as parseAudios, except the title comes from the first element with class "title".
   */
  private static ItemList parseAudioList(String html) {
    VkLog.log("start");
    long before = System.currentTimeMillis();
    html = html.replace("<!--", "");
    Document doc = Jsoup.parse(html);
    ItemList items = new ItemList();
    for (Element e : doc.getElementsByClass("audio")) {
      Element input = e.getElementsByTag("input").first();
      String paramsString = input.attr("value");
      String[] paramsArray = paramsString.split(",");
      String fileId = paramsArray[0];
      String duration = e.getElementsByClass("duration").first().text();
      Element wrap = e.getElementsByClass("title_wrap").first();
      String artist = wrap.getElementsByTag("b").first().text();
      String title = wrap.getElementsByClass("title").first().text();
      artist = StringEscapeUtils.unescapeHtml4(artist);
      title = StringEscapeUtils.unescapeHtml4(title);
      Track track = new Track(fileId.hashCode(), null, artist, title, MediaItem.parseDuration(duration), fileId, 0);
      items.add(track);
    }
    VkLog.log("time: " + (System.currentTimeMillis() - before));
    VkLog.log("size: " + items.size());
    return items;
  }

  // The response is split by "<!>"; part 5 holds the tracks, part 6 the albums.
  public static Object parseResponse(BaseAuthTask task, String responseText) throws JSONException {
    VkLog.log("start");
    long before = System.currentTimeMillis();
    // Track tasks need at least six parts and album tasks seven; fewer makes indexing throw
    // ArrayIndexOutOfBoundsException.
    String[] parts = responseText.split("<!>");

    ItemList audioResult = new ItemList();

    if (task instanceof MethodRequest || task instanceof AlbumAudioRequest) {
      // Each entry of "all" is an array: index 1 is the file id, 2 is passed through as a string,
      // 4 is the duration, 5 the artist, 6 the title and 8 the album id as a string.
      JSONObject audiosJson = new JSONObject(parts[5]);
      JSONArray trackArray = audiosJson.getJSONArray("all");
      for (int j = 0; j < trackArray.length(); j++) {
        JSONArray t = trackArray.getJSONArray(j);
        String artist = StringEscapeUtils.unescapeHtml4(t.getString(5));
        String title = StringEscapeUtils.unescapeHtml4(t.getString(6));
        String duration = t.getString(4);
        long fileId = t.getLong(1);
        long albumId = Long.parseLong(t.getString(8));
        Track track = new Track(artist, title, t.getString(2), MediaItem.parseDuration(duration), fileId, 0, albumId);
        audioResult.add(track);
      }
    }

    ArrayList<PlaylistEntry> albums = new ArrayList<PlaylistEntry>();

    if (task instanceof AudioAlbumsRequest || task instanceof AlbumAudioRequest) {
      // optJSONObject gives null when "albums" is missing or is not an object, which leaves the
      // list empty.
      JSONObject albumsJson = new JSONObject(parts[6]).optJSONObject("albums");
      if (albumsJson != null) {
        JSONArray keys = albumsJson.names();
        for (int i = 0; i < keys.length(); i++) {
          JSONObject album = albumsJson.getJSONObject(keys.getString(i));
          PlaylistEntry entry = new PlaylistEntry(album.getInt("id"), album.getString("title"));
          albums.add(entry);
        }
      }
    }

    Object result = null;

    // The result type depends on the task: ItemList for MethodRequest, ArrayList<PlaylistEntry>
    // for AudioAlbumsRequest, ArrayList<Track> for AlbumAudioRequest, and null for any other task.
    if (task instanceof MethodRequest)
      result = audioResult;
    else if (task instanceof AudioAlbumsRequest)
      result = albums;
    else if (task instanceof AlbumAudioRequest) {
      ArrayList<Track> tracks = new ArrayList<Track>();
      // Keeps only tracks whose album id equals the task's album_id param; a missing param makes
      // parseLong throw NumberFormatException.
      long selectedAlbum = Long.parseLong((String) task.params.get("album_id"));
      for (Object o : audioResult) {
        Track t = (Track) o;
        if (t.getAlbumId() == selectedAlbum)
          tracks.add(t);
      }
      result = tracks;
    }

    VkLog.log("time: " + (System.currentTimeMillis() - before));

    return result;
  }

  /**
   * Fills the video address on item, trying in order: the HTML5 player script, the "vars" object,
   * an iframe, then the "opts" object. It throws ParserException when nothing is found or when no
   * app resolves the address it found.
   */
  public static void resolveVideoUrl(String responseText, VideoItem item, Activity activity) throws ParserException, JSONException {
    if (responseText.indexOf("function createHtml5Player() {") != -1) {
      responseText = responseText.substring(responseText.indexOf("function createHtml5Player() {"));
      // Only lines up to the first "}" after the function start are scanned.
      String[] lines = responseText.substring(0, responseText.indexOf("}")).split("\n");
      String video = "";
      for (String s2 : lines) {
        if (s2.contains("<source src=")) {
          video = s2.substring(s2.indexOf("http"), (s2.indexOf(".mp4") - 4));
          break;
        }
      }
      // The number of scanned lines goes to buildVideoUrl as its third argument.
      item.setName(VideoDownloadTask.buildVideoUrl(video, activity, lines.length));
    } else {
      HashMap<String, String> vars = null;
      // Unescaping first lets the "vars" object be read when its quotes are written as HTML
      // entities.
      responseText = StringEscapeUtils.unescapeHtml4(responseText);

      try {
        vars = ActivityActionMethod.parseVarObject(responseText, "vars");
      } catch (JSONException e) {
        e.printStackTrace();
        // Fall back to reading the needed keys from the raw "var vars" text.
        int varsTagIndex = responseText.indexOf("var vars");
        if (varsTagIndex != -1) {
          vars = new HashMap<String, String>();
          String seekarea = responseText.substring(varsTagIndex);
          String json = seekarea.substring(seekarea.indexOf("{"), seekarea.indexOf("};") + 1);
          VkLog.log(json);
          String[] keys = new String[] {
              "uid", "host", "vtag", "vkid", "no_flv", "hd"
          };
          for (String key : keys) {

            String keytag = "\"" + key + "\":";

            // Each listed key must be present and followed by a comma, or indexOf returns -1 and
            // substring throws. Example: "\"hd\":\"1\"," yields 1 once the quotes are stripped.
            String substr = json.substring(json.indexOf(keytag));
            String value = substr.substring(substr.indexOf(":") + 1);
            value = value.substring(0, value.indexOf(","));
            value = value.replace("\"", "");
            vars.put(key, value);
            VkLog.log(key + " : " + value);
          }
        }
      }

      // The vars path is taken only when the map is non-empty and holds uid; otherwise the page is
      // searched for an iframe, then for "opts".
      if (vars != null && vars.size() != 0 && vars.get("uid") != null) {
        String baseVideoUrl;
        String uid = vars.get("uid");
        if (uid.equals("0"))
          baseVideoUrl = "http://" + vars.get("host") + "/assets/video/" + vars.get("vtag") + vars.get("vkid") + ".vk.flv";
        else {
          baseVideoUrl = "http://cs" + vars.get("host") + ".vk.com/u" + uid + "/videos/" + vars.get("vtag");
          if (vars.get("no_flv").equals("0") && vars.get("hd").equals("0"))
            baseVideoUrl += ".flv";
          else
            baseVideoUrl = VideoDownloadTask.buildVideoUrl(baseVideoUrl, activity, Integer.parseInt(vars.get("hd")));
        }
        item.setName(baseVideoUrl);
      } else {
        responseText = responseText.replace("<!--", "");
        Document html = Jsoup.parse(responseText);

        Element iframe = html.getElementsByTag("iframe").first();
        if (iframe != null)
          item.setUrl(iframe.attr("src"));
        else {
          HashMap<String, String> opts = ActivityActionMethod.parseVarObject(responseText, "opts");
          if (opts == null || opts.size() == 0)
            throw new ParserException();
          String url = opts.get("url");
          if (url.startsWith("//"))
            url = "http:" + url;
          item.setUrl(url);
        }
      }
    }
    // This check runs on every path and always reads the item's address (its name).
    if (!App.canResolveIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getName()))))
      throw new ParserException();
  }

  /**
   * Returns null for any task other than the four listed; popular and recommendation tasks share
   * parseAudioList.
   */
  public static ItemList parseFor(String responseText, BaseAuthTask baseAuthTask) {
    ItemList result = null;

    if (baseAuthTask instanceof AudioSearchMethod)
      result = parseAudios(responseText);
    else if (baseAuthTask instanceof VideoSearchMethod)
      result = parseVideos(responseText);
    else if (baseAuthTask instanceof AudioRecommendationsRequest)
      result = parseAudioList(responseText);
    else if (baseAuthTask instanceof PopularAudioRequest)
      result = parseAudioList(responseText);

    return result;
  }
}
