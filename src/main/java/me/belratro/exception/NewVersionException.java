package me.belratro.exception;

/**
 * A newer version is available at url. A forced update must be installed.
 */
public class NewVersionException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String url;
    private final boolean forced;

    public NewVersionException(String url, boolean forced) {
        this.url = url;
        this.forced = forced;
    }
}
