package me.belratro.exception;

/**
 * The account cannot be used for requests.
 */
public class BadAccountException extends Exception {

    private static final long serialVersionUID = 1L;

}
