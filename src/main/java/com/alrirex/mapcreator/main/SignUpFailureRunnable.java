/*
 * Restores the sign-up form after a failed attempt: re-enables all four input fields, clears the
 * stored task and the in-progress flag, then shows the failure message.
 */
package com.alrirex.mapcreator.main;

class SignUpFailureRunnable implements Runnable {
  final SignUpActivity activity;

  final String message;

  SignUpFailureRunnable(SignUpActivity activity, String message) {
    this.activity = activity;
      this.message = message;
  }

  @Override public void run() {
    activity.usernameField.setEnabled(true);
    activity.emailField.setEnabled(true);
    activity.passwordField.setEnabled(true);
    activity.passwordConfirmField.setEnabled(true);
    activity.signUpTask = null;
    activity.signUpInProgress = false;
    activity.showFailureMessage(message);
  }
}
