package com.alrirex.mapcreator.controller;

/**
 * Listener informed when all validation segments have been fetched.
 * The result is passed on to the listener of the parent, unless
 * the activity has been stopped.
 */
class ValidationSegmentsListener implements CompletionListener
{

  /**
   * Completion and errors are delivered through the parent's listener, and are checked against the
   * parent's client.
   */
  final FetchFloorplanSegmentsListener parent;

  /**
   * Constructor
   *
   * @param parent the listener that started fetching the validation segments
   */
  ValidationSegmentsListener(FetchFloorplanSegmentsListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void onComplete()
  {
    Util.logDebug("RestClient",
                  "fetchFloorplanSegments(), all validation segments fetched successfully. informing listener"
    );
    // The stopped check uses the parent's client rather than sourceClient. A stopped activity gets
    // no callback at all.
    if (!parent.client.activity.stopped) {
      parent.listener.onComplete();
    }
  }

  @Override
  public void onError(int errorCode, String errorMessage)
  {
    Util.logDebug("RestClient", "fetchFloorplanSegments() failed. Informing listener. Message = " + errorMessage);
    if (!parent.client.activity.stopped) {
      parent.listener.onError(errorCode, errorMessage);
    }
  }

}
