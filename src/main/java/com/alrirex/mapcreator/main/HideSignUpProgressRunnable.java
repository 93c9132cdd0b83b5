/*
 * Hides the sign-up screen's progress box, which is looked up by id on every run instead of being
 * cached.
 */
package com.alrirex.mapcreator.main;

import android.view.View;
import android.widget.LinearLayout;

class HideSignUpProgressRunnable implements Runnable {
  final SignUpActivity activity;

  HideSignUpProgressRunnable(SignUpActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    // The cast requires progress_bar_box to be a LinearLayout in the layout; any other view type
    // makes run throw ClassCastException.
    LinearLayout progressView = (LinearLayout) activity.findViewById(R.id.progress_bar_box);
    // INVISIBLE rather than GONE keeps the box's space, so the layout does not shift.
    progressView.setVisibility(View.INVISIBLE);
  }
}
