/*
 * Ends the sign-up screen after a successful sign-up by setting its result and finishing it.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;
import android.content.Intent;

import com.alrirex.mapcreator.controller.Util;

class SignUpSuccessRunnable implements Runnable {
  final SignUpActivity activity;

  SignUpSuccessRunnable(SignUpActivity activity) {
    this.activity = activity;
  }

  /**
   * Hands RESULT_OK with an intent naming LoginActivity, holding the password, back to the caller.
   */
  @Override public void run() {
    Util.logDebug(SignUpActivity.logTag,
                  "signUpSuccessful() -> returning to previous activity with RESULT_OK");

    final Intent intent = new Intent(activity.selfActivity, LoginActivity.class);
    intent.putExtra("password", activity.password);

    activity.setResult(Activity.RESULT_OK, intent);
    // setResult must come before finish, or the caller would not receive the intent.
    activity.selfActivity.finish();
  }
}
