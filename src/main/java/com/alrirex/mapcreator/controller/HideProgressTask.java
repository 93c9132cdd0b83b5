package com.alrirex.mapcreator.controller;

/**
 * Task that is used for post dialog hide to the UI thread
 */
class HideProgressTask implements Runnable
{

  final RestClient client;

  /**
   * Constructor
   *
   * @param client the REST client whose activity is updated
   */
  HideProgressTask(RestClient client)
  {
    this.client = client;
  }

  /**
   * Only the progress indicator is hidden. The activity's reachability and sync flags stay as they
   * are.
   */
  @Override
  public void run()
  {
    client.activity.hideProgress();
  }

}
