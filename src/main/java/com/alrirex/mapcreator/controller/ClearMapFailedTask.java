package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.main.R;

/**
 * Task for signal the UI that clearing the map has failed
 */
class ClearMapFailedTask implements Runnable
{

  final RestClient client;

  /**
   * Constructor
   *
   * @param client the REST client whose activity is updated
   */
  ClearMapFailedTask(RestClient client)
  {
    this.client = client;

  }

  /**
   * Progress is hidden before the dialog is shown. Unlike the communication error task, no
   * reachability or sync flag is changed here.
   */
  @Override
  public void run()
  {
    client.activity.hideProgress();
    client.activity.showDialog(client.activity.getString(R.string.dialog_message_mapping_clear_map_failed),
                                client.activity.getString(R.string.dialog_title_mapping_clear_map_failed),
                                null
    );
    // The menu is rebuilt so it reflects the state after the failed clear.
    client.activity.invalidateOptionsMenu();
  }

}
