package me.belratro.exception;

/**
 * The file to download already exists.
 */
public class FileExistsException extends Exception {

    private static final long serialVersionUID = 1L;

}
