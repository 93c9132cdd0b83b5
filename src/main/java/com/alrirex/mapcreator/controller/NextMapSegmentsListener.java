package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.Segment;

import java.util.List;

/**
 * Listener for fetching the next batch of map segments
 */
final class NextMapSegmentsListener implements CompletionListener
{

  /**
   * Receives each finished map segment page and either asks for the next page or passes completion
   * on. The same segments list and range object are used throughout.
   */
  final List<Segment> segments;
  final ItemRange range;
  final RestClient client;
  final Floor floorplan;
  final CompletionListener listener;

  /**
   * Constructor
   *
   * @param segments the downloaded segments will be stored to this array
   * @param range the range of the segments being fetched
   * @param client the REST client used for the requests
   * @param floorplan the floor plan for which all the map segments are fetched
   * @param listener for listening when an operation completes successfully or with an error
   */
  NextMapSegmentsListener(List<Segment> segments,
                                   ItemRange range,
                                   RestClient client,
                                   Floor floorplan,
                                   CompletionListener listener)
  {
    this.segments = segments;
    this.range = range;
    this.client = client;
    this.floorplan = floorplan;
    this.listener = listener;
  }

  @Override
  public void onComplete()
  {
    Util.logDebug("RestClient", "fetchNextMapSegments(), request complete, segments.size() = " + segments.size());
    // range has already been updated from the last reply. Paging continues only while start is
    // below end, so a range with start equal to end finishes at once.
    if (range.start < range.end) {
      Util.logDebug("RestClient",
                    "fetchNextMapSegments(), request complete, calling fetchNextMapSegments again to fetch more map segments, startRange = " +
                    range.start + ", totalRange = " + range.end
      );
      // The next request receives the caller's listener, not this object.
      RestClient.fetchNextMapSegments(client, floorplan, segments, range.start, range, listener);
    } else {
      Util.logDebug("RestClient", "fetchNextMapSegments(), request complete, all map segments fetched");
      listener.onComplete();
    }
  }

  @Override
  public void onError(int errorCode, String errorMessage)
  {
    Util.logDebug("RestClient", "fetchNextMapSegments() failed. Informing listener. Message = " + errorMessage);
    // The error is forwarded unchanged. Segments fetched by earlier pages remain in the list.
    listener.onError(errorCode, errorMessage);
  }

}
