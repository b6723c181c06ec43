package me.belratro.method;

/**
 * The task was given up, e.g. the user did not finish the login.
 */
public class AbortTaskException extends Exception {

    private static final long serialVersionUID = 1L;

}
