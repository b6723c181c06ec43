/*
 * Fetches one track by owner and id through the list request machinery, then copies the name from
 * the response onto the caller's Track object. The constructor fills the parameters and method
 * name, and sendRequest lets the parent run and parse the call before reading the first item.
 */
package me.belratro.method;

import java.io.IOException;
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
import me.belratro.model.ItemList;
import me.belratro.model.Track;

import org.json.JSONException;

public class AudioByIdRequest extends ListRequest {
	
	/**
	 * The caller's own Track; it is changed in place after the response arrives, so whoever holds
	 * it sees the new name.
	 */
	private Track audio;
	
	public AudioByIdRequest(Track audio) {
		this.audio = audio;
		// Tracks are addressed as owner id, underscore, track id: owner 5 and id 17 give 5_17.
		params.put("audios", audio.getOwnerId() + "_" + audio.getId());
		methodName = "audio.getById";
		// Marks the call as one that runs without authentication.
		needsAuth = false;
	}
	
	@Override
	public void sendRequest() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, AccountBlockedException, AccountDeletedException, AlreadyDownloadingException, AuthenticationException, BadAccountException, CaptchaException, FileExistsException, FloodControlException, IncorrectNumbersException, LinkException, MediaException, NewVersionException, NoAppAccountsException, RequestedRangeNotSatisfiableException, TooManyRequestsPerSecondException, UnexpectedStatusCodeException, UserAuthenticationRequired, VKAPIException, VkAccessException, NoAccountsException, JSONException {
		super.sendRequest();
		// The parent must leave an ItemList with at least one entry in result. parseItem builds
		// Track objects for this class, which is why the cast holds.
		audio.setName(((Track)(((ItemList) result).get(0))).getName());
	}
}
