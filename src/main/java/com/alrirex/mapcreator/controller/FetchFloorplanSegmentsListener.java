package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.Segment;

import java.util.List;

/**
 * Listener for fetching map and verification segments:
 * first all map segments are fetched one batch at a time,
 * after all of them have been fetched verification segments
 * are starting to be fetched one batch at a time.
 *
 * When all segments are fetched the caller is informed with
 * a completion signal or an error.
 */
class FetchFloorplanSegmentsListener implements CompletionListener
{

  /**
   * client is consulted only for its activity's stopped flag. sourceClient is the one that issues
   * the validation requests.
   */
  final RestClient client;
  final RestClient sourceClient;
  final Floor floorplan;
  final List<Segment> segments;
  final ItemRange range;
  final CompletionListener listener;

  /**
   * Constructor
   *
   * @param client the REST client whose activity state is checked before informing the listener
   * @param sourceClient the REST client used for fetching the validation segments
   * @param floorplan the floor plan for which all the map segments are fetched
   * @param segments the downloaded segments will be stored to this array
   * @param range the range of the segments being fetched
   * @param listener for listening when an operation completes successfully or with an error
   */
  FetchFloorplanSegmentsListener(RestClient client,
                                 RestClient sourceClient,
                                 Floor floorplan,
                                 List<Segment> segments,
                                 ItemRange range,
                                 CompletionListener listener)
  {
    this.client = client;
    this.sourceClient = sourceClient;
    this.floorplan = floorplan;
    this.segments = segments;
    this.range = range;
    this.listener = listener;
  }

  /**
   * The caller is not told of completion here. Only the ValidationSegmentsListener created below
   * reports it, once validation paging ends.
   */
  @Override
  public void onComplete()
  {
    Util.logDebug("RestClient",
                  "fetchFloorplanSegments(), all map segments fetched successfully. next fetching all validation segments"
    );
    // Validation paging restarts at 0 but reuses the range object and the segments list.
    // Validation segments are therefore appended after the map segments.
    RestClient.fetchNextValidationSegments(sourceClient,
                  floorplan,
                  segments,
                  0L,
                  range,
                  new ValidationSegmentsListener(this)
    );
  }

  @Override
  public void onError(int errorCode, String errorMessage)
  {
    Util.logDebug("RestClient", "fetchFloorplanSegments() failed. Informing listener. Message = " + errorMessage);
    // Once the activity is stopped, errors are dropped, so the caller receives neither onError nor
    // onComplete.
    if (!client.activity.stopped) {
      listener.onError(errorCode, errorMessage);
    }
  }

}
