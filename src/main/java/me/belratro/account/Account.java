/*
 * Tracks whether a set of credentials may be used. An overloaded account becomes usable again a
 * day after it was marked, which isAvailable checks lazily when it is called. No method here
 * clears the other failure states.
 */
package me.belratro.account;

import me.belratro.config.TimeConstants;

/**
 * Account credentials
 */
public class Account extends AppInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Starts usable, and every setter below moves it to a failure state.
     */
    private AccountState state = AccountState.GOOD;

    /**
     * Meaningful only while the state is OVERLOADED.
     */
    private long overloadedUntil;

    public Account(String id, String login, String password) {
        // The arguments go to AppInfo in reverse order: password, login, id.
        super(password, login, id);
    }

    public boolean isAvailable() {
        // With overloadedUntil at 1000 and the clock at 1001, the state is reset to GOOD here
        // before the check below.
        if (state == AccountState.OVERLOADED && overloadedUntil < System.currentTimeMillis()) {
            state = AccountState.GOOD;
        }
        return state == AccountState.GOOD;
    }

    public boolean isBanned() {
        return state == AccountState.BANNED;
    }

    public void setOverloaded() {
        state = AccountState.OVERLOADED;
        overloadedUntil = System.currentTimeMillis() + TimeConstants.DAY;
    }

    public void setSecurityCheckFailed() {
        state = AccountState.SECURITY_CHECK_FAILED;
    }

    public void setLoginFailed() {
        state = AccountState.LOGIN_FAILED;
    }

    public void setBanned() {
        state = AccountState.BANNED;
    }
}
