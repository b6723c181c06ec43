/*
 * Turns the VK SDK's sign-in outcome into a retryWithCode call on the LoginTask reached through
 * owner.owner: a token on success, or an AbortTaskException on error.
 */
package me.belratro.method;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.api.VKError;

class LoginCallback implements VKCallback {

  final LoginActivityResult owner;

  LoginCallback(LoginActivityResult loginActivityResult) {
    this.owner = loginActivityResult;
  }

  @Override
  public void onResult(Object res) {
    // The result is cast to VKAccessToken; any other type throws ClassCastException.
    VKAccessToken vkAccessToken = (VKAccessToken) res;
    onTokenReceived(vkAccessToken);
  }

  public void onTokenReceived(VKAccessToken vkAccessToken) {
    owner.owner.retryWithCode(vkAccessToken.accessToken, null);
  }

  @Override
  public void onError(VKError vkError) {
    owner.owner.retryWithCode(null, new AbortTaskException());
  }
}
