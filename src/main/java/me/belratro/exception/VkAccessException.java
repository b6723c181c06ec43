package me.belratro.exception;

/**
 * vk.com cannot be reached, e.g. it is blocked for the user.
 */
public class VkAccessException extends Exception {

    private static final long serialVersionUID = 1L;

}
