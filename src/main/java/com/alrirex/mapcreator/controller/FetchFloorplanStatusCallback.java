/*
 * Reads the JSON object returned by a floor plan status request into a caller-supplied MapStatus
 * and the Floor's status message, then tells a CompletionListener whether that worked. Only HTTP
 * 200 is parsed. A request error gives code 102; any other status gives 101 after the body's keys
 * are logged; no network gives 1001. Each outcome makes exactly one listener call. Fields are set
 * one key at a time, so keys missing from the reply leave the earlier MapStatus values in place.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ErrorMessages;
import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.MapStatus;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for processing response from fetch floorplan status request
 */
class FetchFloorplanStatusCallback implements ResponseCallback
{

  final RestClient client;
  final CompletionListener listener;
  final Floor floorplan;
  /**
   * Filled in place; the caller reads it after onComplete.
   */
  final MapStatus status;

  /**
   * Constructor
   *
   * @param client the REST client that made the request
   * @param floorplan the floor plan for which the status is to be fetched
   * @param listener for listening when an operation completes successfully or with an error
   * @param status the status of the floor plan
   */
  FetchFloorplanStatusCallback(RestClient client,
                               CompletionListener listener,
                               Floor floorplan,
                               MapStatus status)
  {
    this.client = client;
    this.listener = listener;
    this.floorplan = floorplan;
    this.status = status;
  }

  @Override
  public void onResponse(int statusCode, HttpEntity entity, HttpResponse response, boolean error)
  {
    if (error) {
      String message = ErrorMessages.describeApiError(102, null)[1];
      Util.logDebug("RestClient", "fetchFloorplanStatus failed. Informing listener. Message = " + message);
      listener.onError(102, message);
    } else {
      Util.logDebug("RestClient", "fetchFloorplanStatus():  onRequestComplete(). statusCode = " + statusCode);
      Util.logEvent(4, "GRAPHIC_LOAD_OK", RestClient.class, "onRequestComplete.");
      // Unlike the paged segment and building fetches, 206 is not accepted here and goes to the
      // 101 branch.
      if (statusCode == HttpStatus.SC_OK ) {
        Util.logDebug("RestClient",
                      "fetchFloorplanStatus for floorplan " + floorplan.getName() +
                          " completed, code = 200. Starting to parse response."
        );
        boolean parsingFailed = false;
        JSONObject json = null;
        try {
          String responseString = EntityUtils.toString(entity);
          Util.logDebug("RestClient", "GOT RESPONSE: "+responseString);
          json = new JSONObject(responseString);
          // Keeps the key dump away from an empty object, for which org.json names() returns null.
          if(json!=null && json.length()>0) {
            JSONArray namesArray = json.names();
            for(int i=0;i<namesArray.length();i++) {
              Util.logDebug("RestClient",
                      "json content " + i + ": " + namesArray.getString(i)
              );
            }
          }
          // Each has() check leaves the matching MapStatus field untouched when its key is absent.
          // A key present with the wrong type throws here and fails the whole parse with code 101.
          if (json.has("isMapAvailable")) {
            status.setMapAvailable(json.getBoolean("isMapAvailable"));
          }
          if (json.has("isMapGenerating")) {
            status.setMapGenerating(json.getBoolean("isMapGenerating"));
          }
          if (json.has("latestMapCreatedAt")) {
            status.setLatestMapCreatedAt(json.getString("latestMapCreatedAt"));
          }
          if (json.has("generationStartedAt")) {
            status.setGenerationStartedAt(json.getString("generationStartedAt"));
          }
          // isMapAvailable() reflects that key of this reply, or the earlier value if that key
          // was absent. isSuccess is read only while the map counts as available.
          if (status.isMapAvailable() && json.has("latestMapGeneration")) {
            // This nested catch keeps a malformed latestMapGeneration from failing the reply: a
            // non-boolean isSuccess is logged, the status message is then not set, and the
            // listener still gets onComplete. optJSONObject yields null when the value is not an
            // object, which skips both updates.
            try {
              JSONObject latestMapGeneration = json.optJSONObject("latestMapGeneration");
              if (latestMapGeneration != null && latestMapGeneration.has("isSuccess")) {
                status.setLatestGenerationSuccessful(latestMapGeneration.getBoolean("isSuccess"));
              }
              if (latestMapGeneration != null) {
                // optString does not throw when message is missing, so the floor's status message
                // is replaced whenever latestMapGeneration is an object.
                floorplan.setStatusMessage(latestMapGeneration.optString("message"));
              }
            } catch (JSONException e) {
              Util.logException(e);
            }
          }
          Util.logEvent(4, "LEVELS_LOAD_OK", RestClient.class, "onRequestComplete.");
        } catch (Exception e) {
          Util.logException(e);
          e.printStackTrace();
          parsingFailed = true;
        }
        if (parsingFailed) {
          String message = ErrorMessages.describeApiError(101, null)[1];
          Util.logDebug("RestClient",
                        "fetchFloorplanStatus for floorplan " + floorplan.getName() +
                            " failed while parsing response. Informing listener. Message = " + message
          );
          listener.onError(101, message);
        } else {
          Util.logDebug("RestClient",
                        "fetchFloorplanStatus, response successfully parsed. Informing listener."
          );
          listener.onComplete();
        }
      }
      else {
        String message = ErrorMessages.describeApiError(101, null)[1];
        Util.logDebug("RestClient", "fetchFloorplanStatus failed. Informing listener. Message = " + message);
        // The body is read here only to log its keys. Any failure while doing so is logged and
        // swallowed, and the listener still receives error 101.
        try {
          String responseString = EntityUtils.toString(entity);
          Util.logDebug("RestClient", "GOT RESPONSE: "+responseString);
          JSONObject json = new JSONObject(responseString);
          if(json!=null) {
            JSONArray namesArray = json.names();
            for(int i=0;i<namesArray.length();i++) {
              Util.logDebug("RestClient",
                        "json content " + i + ": " + namesArray.getString(i)
              );
            }
          }
        } catch (Exception e) {
          Util.logException(e);
          e.printStackTrace();
        }
        listener.onError(101, message);
      }
    }
  }

  /**
   * Reports code 1001 without changing the MapStatus or the floor plan.
   */
  @Override
  public void onNoNetwork()
  {
    String message = ErrorMessages.describeApiError(1001, null)[1];
    Util.logDebug("RestClient", "fetchFloorplanStatus failed because of no network. Informing listener. Message = " + message);
    listener.onError(1001, message);
  }

}
