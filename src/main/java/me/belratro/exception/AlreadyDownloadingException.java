package me.belratro.exception;

/**
 * The item is already being downloaded.
 */
public class AlreadyDownloadingException extends Exception {

    private static final long serialVersionUID = 1L;

}
