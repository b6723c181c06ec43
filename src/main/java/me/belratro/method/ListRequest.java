/*
 * Base request that turns a JSON response into an ItemList of tracks, playlist entries or videos,
 * and can keep the raw response text on disk. sendRequest lets the parent perform the call, then
 * rewrites the stored copy from responseText and, in API mode, parses the response into result.
 * parseItem is written once here and tests instanceof against a fixed set of subclasses, so those
 * subclasses get parsing without overriding it. The cache file name is fixed on first use from
 * methodName and the text form of params.
 */
package me.belratro.method;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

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
import me.belratro.method.api.AudioSearchMethod;
import me.belratro.method.api.AudioRecommendationsRequest;
import me.belratro.method.api.TrackSource;
import me.belratro.method.api.UserVideosRequest;
import me.belratro.method.api.VideoSearchMethod;
import me.belratro.method.api.VideoSource;
import me.belratro.model.BaseItem;
import me.belratro.model.ItemList;
import me.belratro.model.PlaylistEntry;
import me.belratro.model.Track;
import me.belratro.model.VideoItem;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest extends ActivityActionMethod {
	
	private static final String RESPONSE = "response";
	private static final String TITLE = "title";
	public static final String DURATION = "duration";
	protected static final String FIELDS = "fields";
	protected static final String OFFSET = "offset";
	
	/**
	 * When true, each successful response is saved to disk, and a saved copy found before the call
	 * is published to the task.
	 */
	protected boolean cacheEnabled;
	/**
	 * Built lazily by getCacheFile and then reused, so params changed after the first lookup don't
	 * move the cache.
	 */
	private File cacheFile;
	
	public ListRequest() {}
	
	public ListRequest(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	@Override
	public void sendRequest() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, AccountBlockedException, AccountDeletedException, AlreadyDownloadingException, AuthenticationException, BadAccountException, CaptchaException, FileExistsException, FloodControlException, IncorrectNumbersException, LinkException, MediaException, NewVersionException, NoAppAccountsException, RequestedRangeNotSatisfiableException, TooManyRequestsPerSecondException, UnexpectedStatusCodeException, UserAuthenticationRequired, VKAPIException, VkAccessException, NoAccountsException, JSONException {
		// When a cache file exists it is parsed and handed to task.publish before the network
		// request runs.
		if(hasCachedResponse()) {
			task.publish(readCachedResponse());
		}

		super.sendRequest();

		if(cacheEnabled) {
			// Reached only when super.sendRequest returns without throwing, so a failed call
			// leaves the earlier saved copy as it was.
			FileWriter writer = new FileWriter(getCacheFile());
			writer.write(responseText);
			writer.close();
		}
		if(apiMode) result = parseResponse(response); // web mode has read result from the pages
	}
	
	@Override
	public void showError(Exception e) {
		// Errors are shown except one case: an UnknownHostException while a saved copy exists. The
		// copy was already published, so the offline failure stays silent.
		if(!hasCachedResponse() || !(e instanceof UnknownHostException)) {
			super.showError(e);
		}
	}
	
	private boolean hasCachedResponse() {
		return cacheEnabled && getCacheFile().exists();
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	private File getCacheFile() {
		// The name is methodName followed directly by the string form of params, so each distinct
		// parameter set gets its own file in the app's files directory.
		if (cacheFile == null) {
			cacheFile = new File(appContext.getFilesDir(),
					methodName + params);
		}
		return cacheFile;
	}
	
	protected ItemList readCachedResponse() throws IOException, JSONException {
		// try-with-resources closes the reader even when the JSON turns out to be malformed.
		try (Reader reader = new FileReader(getCacheFile())) {
			JSONObject json = new JSONObject(IOUtils.toString(reader));
			return parseResponse(json);
		}
	}

	ItemList parseResponse(JSONObject json) throws JSONException {
		Long count;
		JSONArray items;
		// Two shapes are accepted: an object under response holding count and items, or a bare
		// array under response.
		JSONObject response = json.optJSONObject(RESPONSE);
		if (response != null) {
			count = response.getLong("count");
			items = response.getJSONArray("items");
		} else {
			// A bare array carries no total, so ItemList.defaultCount stands in.
			count = ItemList.defaultCount;
			items = json.getJSONArray(RESPONSE);
		}
		ItemList result = new ItemList(count);
		for (int i = 0; i < items.length(); i++) {
			// Whatever parseItem returns is added, including null.
			result.add(parseItem(items.getJSONObject(i)));
		}
		return result;
	}

	// The item type depends on which kind of request this is
	protected BaseItem parseItem(JSONObject json) throws JSONException {
		// The checks run in order and the first match wins. For example, an AudioByIdRequest gets
		// Track items.
		if (this instanceof AudioRecommendationsRequest
				|| this instanceof TrackSource
				|| this instanceof AudioSearchMethod
				|| this instanceof AlbumAudioRequest
				|| this instanceof PopularAudioRequest
				|| this instanceof AudioByIdRequest) {
			// lyrics_id is optional and becomes 0 when absent. Every other field is required, and
			// a missing one throws JSONException. Artist and title have XML entities unescaped.
			return new Track(json.getLong("id"), json.getLong("owner_id"),
					StringEscapeUtils.unescapeXml(json.getString("artist")),
					StringEscapeUtils.unescapeXml(json.getString(TITLE)),
					json.getInt(DURATION), json.getString("url"),
					json.optLong("lyrics_id"));
		} else if (this instanceof AlbumListRequest) {
			return new PlaylistEntry(Long.valueOf(json.getLong("owner_id")),
					json.getLong("id"), json.getString(TITLE));
		} else if (this instanceof VideoSearchMethod
				|| this instanceof UserVideosRequest
				|| this instanceof VideoSource) {
			return new VideoItem(json.getLong("id"), json.getLong("owner_id"),
					StringEscapeUtils.unescapeXml(json.getString(TITLE)),
					json.getInt(DURATION), json.getString("photo_320"),
					json.getString("player"));
		}
		// Requests matching none of the classes above produce null items.
		return null;
	}

}
