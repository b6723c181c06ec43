package me.belratro.exception;

/**
 * The media cannot be played or saved.
 */
public class MediaException extends Exception {

    private static final long serialVersionUID = 1L;

}
