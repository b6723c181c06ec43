/*
 * Error report sent to the sign endpoint: the stack trace and the optional text and html become
 * parameters, which ApiRequest sends in the POST body instead of the URL.
 */
package me.belratro.request;

import java.io.PrintWriter;
import java.io.StringWriter;

import me.belratro.exception.ReportableException;

public class ErrorReport extends ApiRequest {

  /**
   * Text and html come only from ReportableException. Any other exception sends just its stack
   * trace.
   */
  public ErrorReport(Exception exception) {
    this(exception, exception instanceof ReportableException ?
        ((ReportableException) exception).getText() : null,
        exception instanceof ReportableException ?
        ((ReportableException) exception).getHtml() : null);
  }
  
  public ErrorReport(Exception exception, String text, String html) {
    super("sign");
    // With a null exception only text, html and the base parameters are sent.
    if (exception != null) {
      StringWriter writer = new StringWriter();
      exception.printStackTrace(new PrintWriter(writer));
      params.putParam("exception", writer.toString());
    }
    if (text != null) {
      params.putParam("text", text);
    }
    if (html != null) {
      params.putParam("html", html);
    }
  }

  @Override
  public void execute() {
    // Uses AsyncTask's shared THREAD_POOL_EXECUTOR, so a report neither waits behind nor holds up
    // requests on TaskRunner.threadPool.
    new TaskRunner(this).launch();
  }

}
