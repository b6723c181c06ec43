package me.belratro.account;

/**
 * State of an account. Only GOOD accounts are used.
 */
public enum AccountState {
    GOOD, OVERLOADED, SECURITY_CHECK_FAILED, LOGIN_FAILED, BANNED
}
