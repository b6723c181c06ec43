/*
 * Submits a security-check form whose URL and fields come from an OAuthResult; checkSecurityCheck
 * then inspects the outcome.
 */
package me.belratro.method;

import me.belratro.exception.IncorrectNumbersException;
import me.belratro.exception.ValidationRequiredException;
import me.belratro.model.OAuthResult;

class DirectRequest extends BaseAuthTask {

  private String url;

  public DirectRequest(OAuthResult result) {
    url = result.getUrl();
    params.putAll(result.getParams());
  }

  @Override
    public void sendRequest() throws java.io.IOException, java.security.KeyManagementException, java.security.KeyStoreException, java.security.NoSuchAlgorithmException, java.security.cert.CertificateException, IncorrectNumbersException, ValidationRequiredException {
    request(url + "&" + params);
    checkSecurityCheck();
  }
}
