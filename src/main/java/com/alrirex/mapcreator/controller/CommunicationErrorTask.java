package com.alrirex.mapcreator.controller;

/**
 * Task for signal the UI that a communication error has occurred
 */
class CommunicationErrorTask implements Runnable
{

  final RestClient client;

  /**
   * Constructor
   *
   * @param client the REST client whose activity is updated
   */
  CommunicationErrorTask(RestClient client)
  {
    this.client = client;

  }

  /**
   * The flags are cleared before invalidateOptionsMenu so the rebuilt menu sees the server as
   * unreachable and sync as disabled. They stay cleared until other code sets them again.
   */
  @Override
  public void run()
  {
    client.activity.hideProgress();
    client.activity.showErrorDialog("Error in communicating with Example Cloud.",
                                RestClient.errorDialogTitle
    );
    client.activity.serverReachable = false;
    client.activity.syncEnabled = false;
    client.activity.invalidateOptionsMenu();
  }

}
