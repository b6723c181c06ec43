package me.belratro.exception;

/**
 * The account is blocked by vk.com.
 */
public class AccountBlockedException extends Exception {

    private static final long serialVersionUID = 1L;

}
