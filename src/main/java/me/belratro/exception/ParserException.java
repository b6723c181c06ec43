package me.belratro.exception;

/**
 * A page could not be parsed into the expected data.
 */
public class ParserException extends Exception {

    private static final long serialVersionUID = 1L;

}
