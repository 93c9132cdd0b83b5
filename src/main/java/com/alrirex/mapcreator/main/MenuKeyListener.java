/*
 * Returning true for a search key event with repeat count zero stops the dialog from handling it;
 * repeated events and all other keys return false and take the normal path.
 */
package com.alrirex.mapcreator.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.alrirex.mapcreator.controller.Util;

/**
 * Consumes the first search key press while the dialog is shown.
 */
class MenuKeyListener implements DialogInterface.OnKeyListener {
  final WorldMapActivity activity;

  MenuKeyListener(WorldMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      if (event.getRepeatCount() == 0) {
        Util.logDebug("WorldMapActivity", "onKey(): preventing touches.");
        return true;
      }
    }
    return false;
  }
}
