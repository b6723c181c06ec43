/*
 * Forwards the sign-in activity result to the VK SDK, which reports the outcome to a LoginCallback
 * bound back to this handler's LoginTask.
 */
package me.belratro.method;

import android.content.Intent;

import com.vk.sdk.VKSdk;

import me.belratro.activity.ActivityResultHandler;

class LoginActivityResult extends ActivityResultHandler {

  final LoginTask owner;

  LoginActivityResult(LoginTask loginTask) {
    owner = loginTask;
  }

  @Override
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    // Returns whether the SDK handled this result.
    return VKSdk.onActivityResult(requestCode, resultCode, data, new LoginCallback(this));
  }
}
