/*
 * Carries the server's message; BaseAuthTask shows it in a dialog, or a default text when it is
 * null.
 */
package me.belratro.exception;

/**
 * API error 9: flood control.
 */
public class FloodControlException extends Exception {

    private static final long serialVersionUID = 1L;

    public FloodControlException(String msg) {
        super(msg);
    }
}
