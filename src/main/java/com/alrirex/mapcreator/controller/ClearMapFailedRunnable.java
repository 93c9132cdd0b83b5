/*
 * Handles a failed map clear on the RestClient's activity. It first closes the progress dialogs,
 * then shows a message dialog with the clear-map-failed text and title and a null third argument.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.main.R;

class ClearMapFailedRunnable implements Runnable {
  final RestClient client;

  ClearMapFailedRunnable(RestClient client)
  {
    this.client = client;
  }

  @Override
  public void run()
  {
    client.activity.hideProgressDialogs();
    client.activity.showMessageDialog(
        client.activity.getString(R.string.dialog_message_mapping_clear_map_failed),
        client.activity.getString(R.string.dialog_title_mapping_clear_map_failed),
        null);
  }
}
