package me.belratro.exception;

/**
 * An API error with its error_code and error_msg.
 */
public class VKAPIException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    public VKAPIException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
