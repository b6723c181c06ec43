package com.a.mraid;

/**
 * Kinds of ad-load failure; only NETWORK_TIMEOUT also clears the container's pending request.
 */
public enum AdErrorType {
    /** The ad request failed due to a network error. */
    NETWORK_ERROR,
    /** The ad request failed due to a network timeout. */
    NETWORK_TIMEOUT,
    /** The ad request failed because no ad was returned. */
    NO_FILL,
    /** The ad request failed due to an internal error. */
    INTERNAL_ERROR,
    /** The ad request was invalid. */
    REQUEST_ERROR
}
