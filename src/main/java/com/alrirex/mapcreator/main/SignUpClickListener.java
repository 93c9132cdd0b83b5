/*
 * Starts a sign-up attempt on the activity each time the button is clicked.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * Create account button listener
 */
class SignUpClickListener implements View.OnClickListener {
  final SignUpActivity activity;

  SignUpClickListener(SignUpActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.attemptSignUp();
  }
}
