package me.belratro.exception;

import me.belratro.model.OAuthResult;

/**
 * API error 17: the phone check. Holds the form to post the numbers to, and the labels shown
 * before and after the digits to enter.
 */
public class ValidationRequiredException extends VKAPIException {

    private static final long serialVersionUID = 1L;

    private final OAuthResult result;
    private final String prefix;
    private final String postfix;

    public ValidationRequiredException(OAuthResult result, String prefix, String postfix) {
        super(17, "Validation required");
        this.result = result;
        this.prefix = prefix;
        this.postfix = postfix;
    }

    public OAuthResult getResult() {
        return result;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getPostfix() {
        return postfix;
    }
}
