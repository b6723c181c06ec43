package me.belratro.method;

/**
 * No account is available to run the request with.
 */
public class NoAccountsException extends Exception {

    private static final long serialVersionUID = 1L;

}
