/*
 * After a map reset, clears the activity's selected segment and then hides its progress dialogs,
 * both through the RestClient's activity.
 */
package com.alrirex.mapcreator.controller;

class ResetMapRunnable implements Runnable {
  final RestClient client;

  ResetMapRunnable(RestClient client)
  {
    this.client = client;
  }

  @Override
  public void run()
  {
    client.activity.clearSelectedSegment();
    client.activity.hideProgressDialogs();
  }
}
