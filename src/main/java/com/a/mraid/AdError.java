package com.a.mraid;

/**
 * Describes an error that occurred while loading an ad.
 */
public final class AdError {
    private final AdErrorType error;
    private final String message;

    /**
     * Package-private, so only this package creates errors; both fields stay fixed once built.
     */
    AdError(AdErrorType error, String message) {
        this.error = error;
        this.message = message;
    }

    /**
     * @return the {@link AdErrorType} corresponding to the error that occurred.
     */
    public AdErrorType getError() {
        return error;
    }

    /**
     * @return the error message that occurred.
     */
    public String getMessage() {
        return message;
    }
}
