/*
 * Parses one page of validation segments from a JSON array into Segment objects tagged TEST_DATA,
 * appends them to a caller-owned list, then reports to a CompletionListener.
 * FetchFloorplanSegmentsListener starts this stage at offset 0 once the map segments are done,
 * passing the same list and ItemRange, so validation segments follow the map segments in that
 * list. After a page parses, the range is updated from the response. Request errors give code 102,
 * other statuses and parse failures 101, and no network 1001, with one listener call per outcome.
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
 * Callback for processing response from fetch validation segments requests
 */
class FetchValidationSegmentsCallback implements ResponseCallback
{

  final RestClient client;
  final CompletionListener listener;
  final Floor floorplan;
  final List<Segment> segments;
  /**
   * The same ItemRange object the map segment stage used. The validation stage restarts from the
   * offset 0 that FetchFloorplanSegmentsListener passes, and this callback moves the range once
   * per page.
   */
  final ItemRange range;

  /**
   * Constructor
   *
   * @param client the REST client that made the request
   * @param floorplan the floor plan for which the validation segments are fetched
   * @param listener for listening when an operation completes successfully or with an error
   * @param segments the downloaded segments will be stored to this array
   * @param range the range of this request, updated from the response
   */
  FetchValidationSegmentsCallback(RestClient client,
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
   * The error flag is checked before the status code, so a failed request reports 102 whatever
   * status it carries.
   */
  @Override
  public void onResponse(int statusCode, HttpEntity entity, HttpResponse response, boolean error)
  {
    if (error) {
      String message = ErrorMessages.describeApiError(102, null)[1];
      Util.logDebug("RestClient", "fetchFloorplanValidationSegments failed. Informing listener. Message = " + message);
      listener.onError(102, message);
    } else {
      Util.logDebug("RestClient", "fetchFloorplanValidationSegments():  onRequestComplete(). statusCode = " + statusCode);
      Util.logEvent(4, "GRAPHIC_LOAD_OK", RestClient.class, "onRequestComplete.");

      // Both 200 and 206 are accepted, because validation segments arrive one page at a time.
      if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
        Util.logDebug("RestClient", "fetchFloorplanValidationSegments request completed. Starting to parse response.");
        boolean parsingFailed = false;
        JSONArray jsonArr = null;
        try {
          String responseString = EntityUtils.toString(entity);
          jsonArr = new JSONArray(responseString);
          Util.logDebug("RestClient", "fetchFloorplanValidationSegments, got segments array, length = " + jsonArr.length());
          for (int k=0; k<jsonArr.length(); k++){
            // A missing id, isConfirmed, errorCode, deviceModel or recorderIdauuid key throws and
            // fails the whole page with 101. Segments already added from the page stay in the
            // list.
            JSONObject segmentJson = jsonArr.getJSONObject(k);
            JSONArray namesArray = segmentJson.names();
            for(int i=0;i<namesArray.length();i++) {
              Util.logDebug("TESTI","" + i + " = " + namesArray.getString(i));
            }
            Segment segment = new Segment();
            segment.id = segmentJson.getString("id");
            // The URL uses the floor plan id, not the segment id, so every segment of the page
            // gets the same content URL.
            segment.contentUrl = client.baseUrl + "/v2/sequences/" + floorplan.getId() + "/content";
            // dataType is the only field set differently from the map segment callback, so
            // segments in the shared list can be told apart by it.
            segment.dataType = DataType.TEST_DATA;
            // isConfirmed is stored as an int: true gives 1 and false gives 0.
            if(segmentJson.getBoolean("isConfirmed")) {
              segment.confirmed = 1;
            }
            else {
              segment.confirmed = 0;
            }
            segment.errorCode = segmentJson.getInt("errorCode");
            // Level and venue ids come from the Floor, so a floor plan without a level or venue
            // throws and is reported as a parse failure with 101.
            segment.levelId = floorplan.getLevel().getId();
            segment.venueId = floorplan.getLevel().getVenue().getId();
            segment.floorplanId = floorplan.getId();
            segment.deviceModel = segmentJson.getString("deviceModel");
            segment.idaUid = segmentJson.getString("recorderIdauuid");
            // The user id is the signed-in account's, not a value read from the reply.
            segment.userId = client.account.userId;

            // Every segment from this reply gets state 1 and fromServer true.
            segment.state = 1;
            segment.fromServer = true;
            segments.add(segment);
            Util.logDebug("RestClient", "fetchFloorplanValidationSegments, got segment with id = " + segment.id);
          }
          // Runs only after every segment in the page was added. NextValidationSegmentsListener
          // then requests another page while range.start is below range.end.
          RestClient.updateRange(client, response, range);
        } catch (Exception e) {
          Util.logException(e);
          e.printStackTrace();
          parsingFailed = true;
        }
        if (parsingFailed) {
          String message = ErrorMessages.describeApiError(101, null)[1];
          Util.logDebug("RestClient", "fetchFloorplanValidationSegments failed while parsing response. Informing listener. Message = " + message);
          listener.onError(101, message);
        } else {
          Util.logDebug("RestClient", "fetchFloorplanValidationSegments, response successfully parsed. Informing listener.");
          listener.onComplete();
        }
      } else {
        String message = ErrorMessages.describeApiError(101, null)[1];
        Util.logDebug("RestClient", "fetchFloorplanValidationSegments failed. Informing listener. Message = " + message);
        listener.onError(101, message);
      }
    }
  }

  /**
   * Reports code 1001 and leaves the shared list and range as they were.
   */
  @Override
  public void onNoNetwork()
  {
    String message = ErrorMessages.describeApiError(1001, null)[1];
    Util.logDebug("RestClient", "fetchFloorplanValidationSegments failed. Informing listener. Message = " + message);
    listener.onError(1001, message);
  }

}
