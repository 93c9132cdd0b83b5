package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.main.R;

/**
 * Hides the progress dialog before showing the failure dialog. The message string is passed first
 * and the title second.
 */
class ClearMapFailedRunnable implements Runnable {
  final RestClient screen;

  ClearMapFailedRunnable(RestClient screen)
  {
    this.screen = screen;
  }

  @Override
  public void run()
  {
    screen.activity.hideInProgressDialog2();
    screen.activity.showMessageDialog(
        screen.activity.getString(R.string.dialog_message_mapping_clear_map_failed),
        screen.activity.getString(R.string.dialog_title_mapping_clear_map_failed),
        null);
  }
}
