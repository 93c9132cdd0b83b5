/*
 * Posted to the UI thread to show a level's fetch error in a simple dialog with an "Ok" button.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.Util;

class NextLevelErrorRunnable implements Runnable {
  final NextLevelCallback callback;

  final String msg;

  NextLevelErrorRunnable(NextLevelCallback callback, String msg) {
    this.callback = callback;
    this.msg = msg;
  }

  @Override public void run() {
    Util.showSimpleDialog(callback.activity.selfActivity, msg, null, "Ok", true);
  }
}
