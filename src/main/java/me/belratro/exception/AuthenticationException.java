package me.belratro.exception;

import me.belratro.account.AppInfo;

/**
 * API error 5: authorization failed. Holds the whole response and the account that was used.
 */
public class AuthenticationException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String response;
    private final AppInfo account;

    public AuthenticationException(String response, AppInfo account) {
        super(response);
        this.response = response;
        this.account = account;
    }
}
