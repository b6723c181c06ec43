/*
 * Deletes a video through video.delete, naming it by video id and owner id. call hands off to
 * removeVideo, which also sets target_id to the current user's id before the base call sends the
 * request. The current user comes from UserProfileProvider, which checks memory and then its saved
 * file. When neither holds a user, a profile fetch stores one, and removeVideo runs again to read
 * it.
 */
package me.belratro.method.api;

import android.app.Activity;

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
import me.belratro.listener.ValueListener;
import me.belratro.method.ActivityActionMethod;
import me.belratro.method.NoAccountsException;
import me.belratro.model.DateEntry;
import me.belratro.model.VideoItem;

import org.json.JSONException;

public class RemoveVideoTask extends ActivityActionMethod {
    
    /**
     * This parameter key is filled only in removeVideo, from the current user.
     */
    private static final String TARGET_ID = "target_id";
    
    public RemoveVideoTask(VideoItem video, Activity activity, ValueListener listener) {
        super(activity, listener);
        methodName = "video.delete";
        params.putParam("video_id", video.getId());
        params.putParam("owner_id", video.getOwnerId());
    }
    
    /**
     * Overridden so that target_id is in params before the request is sent.
     */
    @Override
    public Object call() throws IOException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException,
            AccountBlockedException, AccountDeletedException,
            AlreadyDownloadingException, AuthenticationException,
            BadAccountException, CaptchaException, FileExistsException,
            FloodControlException, IncorrectNumbersException, LinkException,
            MediaException, NewVersionException, NoAppAccountsException,
            RequestedRangeNotSatisfiableException,
            TooManyRequestsPerSecondException, UnexpectedStatusCodeException,
            UserAuthenticationRequired, VKAPIException, VkAccessException,
            NoAccountsException, JSONException {
        return removeVideo();
    }
    
    /**
     * When a current user is known, its id becomes target_id and the delete is sent at once. When
     * not, the profile is fetched first in this call, and then the delete is sent.
     */
    public Void removeVideo() throws IOException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException,
            AccountBlockedException, AccountDeletedException,
            AlreadyDownloadingException, AuthenticationException,
            BadAccountException, CaptchaException, FileExistsException,
            FloodControlException, IncorrectNumbersException, LinkException,
            MediaException, NewVersionException, NoAppAccountsException,
            RequestedRangeNotSatisfiableException,
            TooManyRequestsPerSecondException, UnexpectedStatusCodeException,
            UserAuthenticationRequired, VKAPIException, VkAccessException,
            NoAccountsException, JSONException {
        // getCurrentUser reads the in-memory user first and falls back to the saved file,
        // returning null when neither exists.
        DateEntry user = UserProfileProvider.getCurrentUser();
        if (user != null) {
            params.putParam(TARGET_ID, user.getId());
            // super.call() sends the delete. Void has no instances, so the cast holds only for a
            // null result.
            return (Void) super.call();
        } else {
            // fetchUsers without a user id stores the first returned profile in memory and on
            // disk. If it throws, the exception propagates and no delete is sent.
            new UserProfileProvider().fetchUsers();
            // The second pass finds the user just stored and takes the branch that sends the
            // delete.
            return removeVideo();
        }
    }
}
