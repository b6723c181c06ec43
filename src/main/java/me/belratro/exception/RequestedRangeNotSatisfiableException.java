package me.belratro.exception;

/**
 * The server answered 416 to a ranged download request.
 */
public class RequestedRangeNotSatisfiableException extends Exception {

    private static final long serialVersionUID = 1L;

}
