/*
 * Posted to the UI thread after a level fetch fails, showing the error in a simple dialog with an
 * "Ok" button.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.Util;

class ShowErrorRunnable implements Runnable {
  final FloorplansCallback callback;

  final String msg;

  ShowErrorRunnable(FloorplansCallback callback, String msg) {
    this.callback = callback;
    this.msg = msg;
  }

  @Override public void run() {
    Util.showSimpleDialog(callback.activity.selfActivity, msg, null, "Ok", true);
  }
}
