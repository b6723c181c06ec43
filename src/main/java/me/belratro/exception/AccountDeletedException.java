package me.belratro.exception;

/**
 * The account was deleted on vk.com.
 */
public class AccountDeletedException extends Exception {

    private static final long serialVersionUID = 1L;

}
