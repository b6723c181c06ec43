/*
 * Fetches user profiles through users.get in two modes. The no-argument constructor asks for sex
 * and birth date, and fetchUsers stores the first entry as the current user in a static field and
 * a serialized private file. The id constructor asks for that user only and stores nothing. Every
 * entry is parsed by parseUser into a DateEntry. getCurrentUser fills the static field from the
 * file on first need.
 */
package me.belratro.method.api;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.belratro.VkLog;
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
import me.belratro.method.ListRequest;
import me.belratro.method.NoAccountsException;
import me.belratro.model.BaseItem;
import me.belratro.model.DateEntry;
import me.belratro.model.ItemList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches profiles with users.get. Without a user id, the first entry becomes the current user,
 * kept in a static field and in a private file named "user".
 */
public class UserProfileProvider extends ListRequest {
    
    private static final String BDATE = "bdate";
    private static final String SEX = "sex";
    /**
     * Name of the private file that holds the serialized current user.
     */
    private static final String USER = "user";
    /**
     * Shared by all instances; it stays null until a fetch or a file read sets it, or
     * clearCurrentUser empties it.
     */
    private static DateEntry currentUser;
    
    public UserProfileProvider() {
        methodName = "users.get";
        needsAuth = false;
        params.putParam("fields", SEX + "," + BDATE);
    }
    
    /**
     * No "fields" parameter is sent here, so parseUser gets a null birth date and sex 0 whenever
     * the response lacks those fields.
     */
    public UserProfileProvider(long userId) {
        methodName = "users.get";
        needsAuth = false;
        params.putParam("user_ids", userId);
    }
    
    @Override
    protected BaseItem parseItem(JSONObject o) throws JSONException {
        return parseUser(o);
    }
    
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
        // call goes through fetchUsers, so the current-user caching also happens when the request
        // runs as a task.
        return fetchUsers();
    }
    
    public ItemList fetchUsers() throws IOException, KeyManagementException,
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
        // Without a user id, the first entry replaces the cached user in memory and on disk.
        // openFileOutput in MODE_PRIVATE overwrites the earlier file.
        ItemList itemList = (ItemList) super.call();
        // A profile asked for by user id is another user's, so it is not kept as the current one.
        if (params.get("user_ids") != null)
            return itemList;
        // The cast holds because parseItem always builds a DateEntry.
        currentUser = (DateEntry) itemList.get(0);
        
        FileOutputStream fos = appContext.openFileOutput(USER, Context.MODE_PRIVATE);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        // writeObject needs DateEntry to be Serializable, or it throws NotSerializableException.
        oos.writeObject(currentUser);
        oos.close();
        fos.close();
        return itemList;
    }
    
    /**
     * On a miss the file is checked each time. A successful read is kept, so later calls skip the
     * disk.
     */
    public static DateEntry getCurrentUser() {
        if (currentUser == null) {
            try {
                // Checking that the file exists first keeps openFileInput from failing when no
                // user was ever saved.
                if (new File(appContext.getFilesDir(), USER).exists()) {
                    try (FileInputStream fis = appContext.openFileInput(USER);
                            ObjectInputStream ois = new ObjectInputStream(fis)) {
                        currentUser = (DateEntry) ois.readObject();
                    }
                }
            } catch (ClassNotFoundException | IOException e) {
                // A file that cannot be read or deserialized is only logged, and the method
                // returns null.
                VkLog.log(e);
            }
        }
        
        return currentUser;
    }
    
    /** Forgets the user held in memory, as a log out deletes the file. */
    public static void clearCurrentUser() {
        currentUser = null;
    }
    
    protected DateEntry parseUser(JSONObject o) throws JSONException {
        String bdateStr = o.optString(BDATE);
        Date bdate = null;
        // Only a birth date with three dot-separated parts is parsed. For example, "12.3.1990"
        // becomes a date, while "12.3", which has no year, leaves bdate null.
        if (!bdateStr.isEmpty() && bdateStr.split("\\.").length == 3) {
            SimpleDateFormat s = new SimpleDateFormat("d.M.y", Locale.US);
            try {
                bdate = s.parse(bdateStr);
            } catch (ParseException e) {
                // A string that does not parse leaves bdate null rather than failing the whole
                // entry.
                e.printStackTrace();
            }
        }
        
        // optInt returns 0 when sex is absent.
        int sex = o.optInt(SEX);
        
        // id and both names are required, and getLong or getString throws JSONException if any is
        // missing.
        long id = o.getLong("id");
        String firstName = o.getString("first_name");
        String lastName = o.getString("last_name");
        // optString returns an empty string when "deactivated" is absent.
        String deactivated = o.optString("deactivated");
        return new DateEntry(id, firstName, lastName, sex, bdate, deactivated);
    }
    
}
