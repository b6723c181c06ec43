package me.belratro.exception;

/**
 * The media link cannot be resolved.
 */
public class LinkException extends Exception {

    private static final long serialVersionUID = 1L;

}
