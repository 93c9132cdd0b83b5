/*
 * Parses one page of map segments, sent as a JSON array, into Segment objects appended to a
 * caller-owned list, then reports to a CompletionListener. Both 200 and 206 are parsed. After a
 * page parses, RestClient.updateRange moves the shared ItemRange, and NextMapSegmentsListener
 * requests another page while range.start is below range.end. Request errors give code 102, other
 * statuses and parse failures 101, and no network 1001, with one listener call per outcome.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.DataType;
import com.alrirex.mapcreator.model.ErrorMessages;
import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.Segment;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for processing response from fetch map segments requests
 */
class FetchMapSegmentsCallback implements ResponseCallback
{

  final RestClient client;
  final CompletionListener listener;
  final Floor floorplan;
  final List<Segment> segments;
  /**
   * One ItemRange is shared by all pages of a fetch, so updating it here is how the next request
   * gets its start offset.
   */
  final ItemRange range;

  /**
   * Constructor
   *
   * @param client the REST client that made the request
   * @param floorplan the floor plan for which the map segments are fetched
   * @param listener for listening when an operation completes successfully or with an error
   * @param segments the downloaded segments will be stored to this array
   * @param range the range of this request, updated from the response
   */
  FetchMapSegmentsCallback(RestClient client,
                           CompletionListener listener,
                           Floor floorplan,
                           List<Segment> segments,
                           ItemRange range)
  {
    this.client = client;
    this.listener = listener;
    this.floorplan = floorplan;
    this.segments = segments;
    this.range = range;
  }

  /**
   * The error flag is checked first, so a failed request reports 102 even when a status code is
   * present.
   */
  @Override
  public void onResponse(int statusCode, HttpEntity entity, HttpResponse response, boolean error)
  {
    if (error) {
      String message = ErrorMessages.describeApiError(102, null)[1];
      Util.logDebug("RestClient", "fetchFloorplanMapSegments failed. Informing listener. Message = " + message);
      listener.onError(102, message);
    } else {
      Util.logDebug("RestClient", "fetchFloorplanMapSegments():  onRequestComplete(). statusCode = " + statusCode);
      Util.logEvent(4, "GRAPHIC_LOAD_OK", RestClient.class, "onRequestComplete.");

      if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
        Util.logDebug("RestClient", "fetchFloorplanMapSegments request completed. Starting to parse response.");
        boolean parsingFailed = false;
        JSONArray jsonArr = null;
        try {
          String responseString = EntityUtils.toString(entity);
          jsonArr = new JSONArray(responseString);
          Util.logDebug("RestClient", "fetchFloorplanMapSegments, got segments array, length = " + jsonArr.length());
          for (int k=0; k<jsonArr.length(); k++){
            // A missing id, isConfirmed, errorCode, deviceModel or recorderIdauuid key throws and
            // fails the whole page with 101. Segments added earlier in the page stay in the list.
            JSONObject segmentJson = jsonArr.getJSONObject(k);
            JSONArray namesArray = segmentJson.names();
            for(int i=0;i<namesArray.length();i++) {
              Util.logDebug("TESTI","" + i + " = " + namesArray.getString(i));
            }
            Segment segment = new Segment();
            segment.id = segmentJson.getString("id");
            // The content URL depends only on the base URL and the floor plan id, so every segment
            // in the page gets the same value: a floor plan with id f7 gives baseUrl followed by
            // /v2/sequences/f7/content.
            segment.contentUrl = client.baseUrl + "/v2/sequences/" + floorplan.getId() + "/content";
            segment.dataType = DataType.SEGMENT_DATA;
            // The boolean isConfirmed is stored as an int: true becomes 1 and false becomes 0.
            if(segmentJson.getBoolean("isConfirmed")) {
              segment.confirmed = 1;
            }
            else {
              segment.confirmed = 0;
            }
            segment.errorCode = segmentJson.getInt("errorCode");
            // Level and venue ids come from the Floor's level chain rather than the JSON. A floor
            // plan without a level, or a level without a venue, throws a NullPointerException that
            // the catch below reports as a parse failure.
            segment.levelId = floorplan.getLevel().getId();
            segment.venueId = floorplan.getLevel().getVenue().getId();
            segment.floorplanId = floorplan.getId();
            segment.deviceModel = segmentJson.getString("deviceModel");
            segment.idaUid = segmentJson.getString("recorderIdauuid");
            // The user id is the signed-in account's, not a value from the reply.
            segment.userId = client.account.userId;


            Util.logDebug("TESTI","REST: mIdaUid = " + segment.idaUid);


            // Every segment built from this reply gets state 1 and fromServer true, whatever the
            // JSON says.
            segment.state = 1;
            segment.fromServer = true;


            Util.logDebug("TESTI","REST: mErrorCode = " + segment.errorCode);


            segments.add(segment);
            Util.logDebug("RestClient", "fetchFloorplanMapSegments, got segment with id = " + segment.id);
          }
          // Moved only after the full page parsed, so a failed page leaves the range where it was
          // and the failure reaches the listener through onError.
          RestClient.updateRange(client, response, range);

        } catch (Exception e) {
          Util.logException(e);
          e.printStackTrace();
          parsingFailed = true;
        }
        if (parsingFailed) {
          String message = ErrorMessages.describeApiError(101, null)[1];
          Util.logDebug("RestClient", "fetchFloorplanMapSegments failed while parsing response. Informing listener. Message = " + message);
          listener.onError(101, message);
        } else {
          Util.logDebug("RestClient", "fetchFloorplanMapSegments, response successfully parsed. Informing listener.");
          listener.onComplete();
        }
      } else {
        String message = ErrorMessages.describeApiError(101, null)[1];
        Util.logDebug("RestClient", "fetchFloorplanMapSegments failed. Informing listener. Message = " + message);
        listener.onError(101, message);
      }
    }
  }

  /**
   * Reports code 1001 and leaves the segments list and the range unchanged.
   */
  @Override
  public void onNoNetwork()
  {
    String message = ErrorMessages.describeApiError(1001, null)[1];
    Util.logDebug("RestClient", "fetchFloorplanMapSegments failed. Informing listener. Message = " + message);
    listener.onError(1001, message);
  }

}
