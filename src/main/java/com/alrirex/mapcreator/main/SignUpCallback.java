/*
 * Completion listener for the sign-up request: success is logged and passed to the activity's
 * success handler, and any error message goes to its error display.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.Util;

class SignUpCallback implements CompletionListener {
  final SignUpActivity activity;

  SignUpCallback(SignUpActivity activity) {
    this.activity = activity;
  }

  @Override public void onComplete() {
    Util.logDebug(SignUpActivity.logTag, "Sign up successful");
    activity.onSignUpSuccess();
  }

  @Override public void onError(int status, String msg) {
    activity.showErrorMessage(msg);
  }
}
