package me.belratro.exception;

/**
 * An exception that carries the text and the html to send along with an error report.
 */
public class ReportableException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String text;
    private final String html;

    public ReportableException(String text, String html) {
        this.text = text;
        this.html = html;
    }

    public String getText() {
        return text;
    }

    public String getHtml() {
        return html;
    }
}
