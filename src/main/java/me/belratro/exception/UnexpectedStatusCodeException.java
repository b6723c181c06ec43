package me.belratro.exception;

/**
 * The server answered with an unexpected HTTP status.
 */
public class UnexpectedStatusCodeException extends Exception {

    private static final long serialVersionUID = 1L;

}
