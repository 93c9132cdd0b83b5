package com.alrirex.mapcreator.controller;

/**
 * Clears the selected segment, then hides the progress dialog.
 */
class ResetMapRunnable implements Runnable {
  final RestClient screen;

  ResetMapRunnable(RestClient screen)
  {
    this.screen = screen;
  }

  @Override
  public void run()
  {
    screen.activity.clearSelectedSegment();
    screen.activity.hideInProgressDialog2();
  }
}
