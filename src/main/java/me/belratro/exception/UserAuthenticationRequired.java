package me.belratro.exception;

/**
 * The request needs a logged-in user.
 */
public class UserAuthenticationRequired extends Exception {

    private static final long serialVersionUID = 1L;

}
