package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.Segment;

/**
 * Task that is used for post segment updates to the UI thread
 */
class SegmentUpdateTask implements Runnable {

  final RestClient client;
  final Segment segment;

  /**
   * Constructor
   *
   * @param client the REST client whose activity is updated
   * @param segment the updated segment
   */
  SegmentUpdateTask(RestClient client, Segment segment) {
    this.client = client;
    this.segment = segment;
  }

  /**
   * Expected to run on the UI thread. segment.id is read at run time, not when the task was
   * posted.
   */
  @Override
  public void run() {
    client.activity.onSegmentUpdated(segment, segment.id);
  }

}
