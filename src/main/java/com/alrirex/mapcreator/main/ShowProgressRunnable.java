/*
 * Makes the sign-up screen's progress box visible; it must run on the UI thread because it changes
 * a view.
 */
package com.alrirex.mapcreator.main;

import android.view.View;
import android.widget.LinearLayout;

class ShowProgressRunnable implements Runnable {
  final SignUpActivity activity;

  ShowProgressRunnable(SignUpActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    LinearLayout progressView = (LinearLayout) activity.findViewById(R.id.progress_bar_box);
    progressView.setVisibility(View.VISIBLE);
  }
}
