package me.belratro.exception;

/**
 * API error 6: too many requests per second.
 */
public class TooManyRequestsPerSecondException extends Exception {

    private static final long serialVersionUID = 1L;

    public TooManyRequestsPerSecondException() {
    }

    public TooManyRequestsPerSecondException(String msg) {
        super(msg);
    }
}
