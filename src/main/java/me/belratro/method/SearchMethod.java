/*
 * Builds search parameters in one of two layouts and sends them with an empty-result check. The
 * constructor fills both params and probeParams in the layout that apiMode selects. setSort writes
 * through putIntParam and putParam, which also resets the offset. When no user is logged in and
 * the search returns an empty list, sendRequest swaps in the probe parameters for one request,
 * restores the user's set, and then either throws or sends the user's search again. Sort choices
 * persist through static helpers over one shared preferences file.
 */
package me.belratro.method;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import me.belratro.App;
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

import org.json.JSONException;

/**
 * Base for search requests. Keeps two parameter sets: params carries the user's query, and
 * probeParams carries a fixed probe query that sendRequest uses when the first search comes back
 * empty.
 */
public abstract class SearchMethod extends AbstractCountRequest {
    
    public static final String SORT = "sort";
    private static final String QUERY_PARAM = "q";
    /**
     * Created when the class loads, so App.getAppContext() must already return a context by the
     * time any search class is first used.
     */
    private static SharedPreferences prefs = App.getAppContext().getSharedPreferences(
            "search_options",
            Context.MODE_PRIVATE);
    /**
     * One editor is shared by every caller, and each putIntPref applies its change at once.
     */
    private static SharedPreferences.Editor prefsEditor = prefs.edit();
    protected ParamsMap probeParams = new ParamsMap();
    
    protected SearchMethod(String query, Integer sort) {
        super(false, 64L);
        
        // A null or empty query is sent as "*", so the request never carries a blank query.
        if (query == null || query.equals("")) {
            query = "*";
        }
        
        // Two parameter layouts: plain names when apiMode is set, "c[...]" names with al=1
        // otherwise. setSort and subclasses must write keys in the same layout.
        if (apiMode) {
            params.putParam(QUERY_PARAM, query);
            params.putParam(SORT, sort);
            
            probeParams.putParam(QUERY_PARAM, "armin");
            // Copies whatever "v" value params already holds, so the probe uses the same version
            // as the user's query.
            probeParams.putParam("v", (String) params.get("v"));
        } else {
            params.putParam("al", 1);
            params.putParam("c[q]", query);
            params.putParam("c[sort]", sort);
            
            probeParams.putParam("al", 1);
            probeParams.putParam("c[q]", "armin");
        }
        needsAuth = false;
    }
    
    protected static int getIntPref(String name, int defValue) {
        return prefs.getInt(name, defValue);
    }
    
    protected static void putIntPref(String name, int value) {
        prefsEditor.putInt(name, value);
        prefsEditor.apply();
    }
    
    /**
     * The int is turned into text by concatenation, for example 2 becomes "2".
     */
    protected void putIntParam(String name, int value) {
        putParam(name, value + "");
    }
    
    protected void putParam(String name, String value) {
        // The offset goes back to 0 before any parameter changes, so paging starts from the first
        // item of the changed search.
        setOffset(0);
        params.putParam(name, value);
    }
    
    /**
     * The key must match the layout the constructor used; either way the write goes through
     * putParam, so the offset is reset too.
     */
    public void setSort(int sort) {
        if (apiMode) {
            putIntParam(SORT, sort);
        } else {
            putIntParam("c[sort]", sort);
        }
    }
    
    /**
     * At most three requests are sent. For example, a user who is not logged in searches and gets
     * 0 items; the probe then runs, and 0 probe items ends in TooManyRequestsPerSecondException.
     */
    @Override
    public void sendRequest() throws IOException, KeyManagementException,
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
        super.sendRequest();
        // result must be an ItemList here, because the size check casts it.
        if (!isUserLogin() && ((ItemList) result).size() == 0) {
            // Probe with a fallback query to tell an empty result from a blocked request
            ParamsMap userParams = params;
            params = probeParams;
            try {
                super.sendRequest();
            } finally {
                // params is restored even when the probe fails, and before its result is checked,
                // so every throw path leaves the user's parameters in place.
                params = userParams;
            }
            
            // An empty probe as well is taken as a throttled request, not as a search with no
            // matches.
            if (((ItemList) result).size() == 0) {
                throw new TooManyRequestsPerSecondException();
            }
            
            // The user's search is sent once more, and its result is kept even if it is empty
            // again.
            super.sendRequest();
        }
    }
    
}
