package me.belratro.exception;

/**
 * The app server returned no accounts.
 */
public class NoAppAccountsException extends Exception {

    private static final long serialVersionUID = 1L;

}
