package me.belratro.exception;

/**
 * The phone numbers entered for the security check were not accepted, or the check cannot be passed with numbers.
 */
public class IncorrectNumbersException extends Exception {

    private static final long serialVersionUID = 1L;

}
