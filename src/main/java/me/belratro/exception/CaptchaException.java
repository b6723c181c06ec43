package me.belratro.exception;

import android.graphics.Bitmap;

/**
 * API error 14: a captcha must be entered. Holds its sid and the loaded image.
 */
public class CaptchaException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String sid;
    private final transient Bitmap image;

    public CaptchaException(String sid, Bitmap image) {
        this.sid = sid;
        this.image = image;
    }

    public String getSid() {
        return sid;
    }

    public Bitmap getImage() {
        return image;
    }
}
