/*
 * Resolves a playable address for a video, by one of two paths chosen by apiMode. In API mode,
 * resolveVideo fetches the video's player page and reads the embed element's flashvars. It picks a
 * URL within both the user's quality preference and the video's hd level, then stores it with
 * setName. In web mode, the three-argument constructor fills params for the site's video page;
 * loadVideo fetches that page and hands the HTML to ResponseParser, retrying once after loading
 * the messages page. call lets the task run through BaseAuthTask and returns the updated
 * VideoItem.
 */
package me.belratro.method;

import android.app.Activity;
import android.net.Uri;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import me.belratro.VkLog;
import me.belratro.activity.Preferences;
import me.belratro.exception.AccountBlockedException;
import me.belratro.exception.AccountDeletedException;
import me.belratro.exception.AlreadyDownloadingException;
import me.belratro.exception.AuthenticationException;
import me.belratro.exception.BadAccountException;
import me.belratro.exception.CaptchaException;
import me.belratro.exception.FileExistsException;
import me.belratro.exception.FloodControlException;
import me.belratro.exception.IncorrectNumbersException;
import me.belratro.exception.LinkException;
import me.belratro.exception.MediaException;
import me.belratro.exception.NewVersionException;
import me.belratro.exception.NoAppAccountsException;
import me.belratro.exception.RequestedRangeNotSatisfiableException;
import me.belratro.exception.TooManyRequestsPerSecondException;
import me.belratro.exception.UnexpectedStatusCodeException;
import me.belratro.exception.UserAuthenticationRequired;
import me.belratro.exception.VKAPIException;
import me.belratro.exception.VkAccessException;
import me.belratro.request.ErrorReport;
import me.belratro.listener.CountingListener;
import me.belratro.model.VideoItem;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class VideoDownloadTask extends BaseAuthTask {

	private VideoItem video;
	/**
	 * Heights indexed by quality level: 0 is 240 and 3 is 720. clampQuality's result indexes this
	 * array, so it has to fall in 0 to 3.
	 */
	public static String[] qualityHeights = { "240", "360", "480", "720" };

	public VideoDownloadTask(VideoItem video, Activity activity,
			CountingListener listener) {
		super(activity, listener);
		this.video = video;
		// Only this constructor fills the web-mode page parameters; the one-argument constructor
		// leaves params as they are.
		if (!apiMode)
			requestVideoPage();
	}

	public VideoDownloadTask(VideoItem video) {
		this.video = video;
	}

	@Override
	public Object call() throws IOException,
			KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException,
			AccountBlockedException, AccountDeletedException,
			AlreadyDownloadingException, AuthenticationException,
			BadAccountException, CaptchaException, FileExistsException,
			FloodControlException, IncorrectNumbersException, LinkException,
			MediaException, NewVersionException, NoAppAccountsException,
			RequestedRangeNotSatisfiableException,
			TooManyRequestsPerSecondException, UnexpectedStatusCodeException,
			UserAuthenticationRequired, VKAPIException, VkAccessException,
			NoAccountsException, JSONException {
		return resolveVideo();
	}

	public VideoItem resolveVideo() throws IOException,
			KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException,
			AccountBlockedException, AccountDeletedException,
			AlreadyDownloadingException, AuthenticationException,
			BadAccountException, CaptchaException, FileExistsException,
			FloodControlException, IncorrectNumbersException, LinkException,
			MediaException, NewVersionException, NoAppAccountsException,
			RequestedRangeNotSatisfiableException,
			TooManyRequestsPerSecondException, UnexpectedStatusCodeException,
			UserAuthenticationRequired, VKAPIException, VkAccessException,
			NoAccountsException, JSONException {
		// In API mode the chosen URL is stored through setName, and it is null when no layout
		// matched.
		if (apiMode)
			video.setName(parseVideoUrl());
		else
			loadVideo();
		return video;
	}

	private String parseVideoUrl() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
		String mp4url = null;
		// Only videos the item reports as hosted on the site are parsed; for any other video the
		// result stays null.
		if (video.isVk()) {
			Document doc = Jsoup.parse(request(video.getUrl()));
			Element embed = doc.getElementsByTag("embed").first();
			// The unescaped flashvars are appended after a placeholder address with a question
			// mark, so Uri can split them into named query parameters.
			Uri flashVars = embed != null ? Uri.parse("http://vk.com/?"
					+ StringEscapeUtils.unescapeHtml4(embed
							.attr("flashvars"))) : null;
			if (flashVars != null) {
				// Three layouts are handled: per-height urlNNN keys, a uid of 0 that builds an flv
				// path from host, vtag and vkid, and a host, uid and vtag template.
				if (flashVars.getQueryParameter("url240") != null) {
					int qualityIndex = clampQuality(activity,
							Integer.parseInt(flashVars.getQueryParameter("hd")));
					mp4url = flashVars.getQueryParameter("url"
							+ qualityHeights[qualityIndex]);
				} else if (flashVars.getQueryParameter("uid").equals("0")) {
					mp4url = "http://" + flashVars.getQueryParameter("host")
							+ "/assets/video/"
							+ flashVars.getQueryParameter("vtag")
							+ flashVars.getQueryParameter("vkid") + ".vk.flv";
				} else {
					String urlTemplate = flashVars.getQueryParameter("host")
							+ "u"
							+ flashVars.getQueryParameter("uid")
							+ "/videos/"
							+ flashVars.getQueryParameter("vtag");
					// When both no_flv and hd are 0, the plain flv file is used. Otherwise an mp4
					// name is built with the clamped height.
					if (flashVars.getQueryParameter("no_flv").equals("0")
							&& flashVars.getQueryParameter("hd").equals("0")) {
						mp4url = urlTemplate + ".flv";
					} else {
						int hd = Integer.parseInt(flashVars
								.getQueryParameter("hd"));
						mp4url = buildVideoUrl(urlTemplate, activity, hd);
					}
				}
			}
		}
		return mp4url;
	}

	/**
	 * Returns the smaller of the stored preference index and the limit: preference 1 with limit 3
	 * gives 1, and preference 3 with limit 0 gives 0.
	 */
	private static int clampQuality(Activity activity, int allowedLimit) {
		int userQuality = Preferences.getVideoQualityIndex(activity);
		return userQuality <= allowedLimit ? userQuality : allowedLimit;
	}

	public static String buildVideoUrl(String urlTemplate, Activity activity,
			int hd) {
		int quality = clampQuality(activity, hd);
		// A template ending in u5/videos/abc with quality 1 yields u5/videos/abc.360.mp4.
		return urlTemplate + "." + qualityHeights[quality] + ".mp4";
	}

	private void requestVideoPage() {
		params.putParam("al", 1);
		params.put("act", "show");
		params.putParam("autoplay", 0);
		// The video is addressed as owner id, underscore, video id, the same form AudioByIdRequest
		// uses for tracks.
		params.put("video", video.getOwnerId() + "_" + video.getId());
	}

	private void loadVideo() throws IOException, KeyManagementException,
			KeyStoreException, NoSuchAlgorithmException,
			CertificateException, AccountBlockedException,
			AccountDeletedException, AlreadyDownloadingException,
			AuthenticationException, BadAccountException, CaptchaException,
			FileExistsException, FloodControlException,
			IncorrectNumbersException, LinkException, MediaException,
			NewVersionException, NoAppAccountsException,
			RequestedRangeNotSatisfiableException,
			TooManyRequestsPerSecondException, UnexpectedStatusCodeException,
			UserAuthenticationRequired, VKAPIException, VkAccessException,
			NoAccountsException, JSONException {
		// The query string is the text form of the params that requestVideoPage filled.
		String url = "https://vk.com/al_video.php?" + params;
		String htmlContent = request(url);
		// validateResponse runs after each request here, before any HTML is used.
		validateResponse();
		try {
			ResponseParser.resolveVideoUrl(htmlContent, video, activity);
		} catch (Exception e) {
			// Load the messages page, then request the video page once more
			request("https://vk.com/im");
			// The messages page is checked too, although its body is discarded.
			validateResponse();
			htmlContent = request(url);
			validateResponse();
			try {
				ResponseParser.resolveVideoUrl(htmlContent, video, activity);
			} catch (Exception e2) {
				// A second failure is logged and reported with the page HTML instead of being
				// thrown, so resolveVideo still returns the video normally.
				VkLog.log(e2);
				new ErrorReport(e2, htmlContent, null).execute2();
			}
		}
	}
}
