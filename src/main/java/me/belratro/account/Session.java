/*
 * Binds an account to an app id with an expiry that renewExpiry sets an hour ahead. A session is
 * valid only while its account is available and that hour has not passed.
 */
package me.belratro.account;

import me.belratro.config.TimeConstants;

public class Session {

    private AppInfo account;

    private Integer appId;

    /**
     * Zero until renewExpiry is called, so a new session is invalid until then.
     */
    private long expiresAt;

    public Session(AppInfo account, Integer appId) {
        this.account = account;
        this.appId = appId;
    }

    public AppInfo getAccount() {
        return account;
    }

    public Integer getAppId() {
        return appId;
    }

    public boolean isValid() {
        // The cast requires the stored AppInfo to be an Account, and isAvailable may reset an
        // expired overload as a side effect.
        return ((Account) account).isAvailable() && expiresAt > System.currentTimeMillis();
    }

    public void renewExpiry() {
        expiresAt = System.currentTimeMillis() + TimeConstants.HOUR;
    }
}
