/*
 * Posted to the UI thread to put the given text into the sign-up screen's error text view.
 */
package com.alrirex.mapcreator.main;

class SetStatusTextRunnable implements Runnable {
  final SignUpActivity activity;

  final String text;

  SetStatusTextRunnable(SignUpActivity activity, String text) {
    this.activity = activity;
      this.text = text;
  }

  @Override public void run() {
    activity.errorText.setText(text);
  }
}
