/*
 * Turns the JSON reply of a buildings request into Building objects appended to a caller-owned
 * list, then reports the outcome to a CompletionListener. onResponse handles a finished request
 * and onNoNetwork a request that could not be sent. Every path through either method makes exactly
 * one listener call: onComplete on success, or onError with code 102, 101 or 1001. After a page
 * parses, the shared ItemRange is updated from the HTTP response, so the caller sees the new
 * bounds once onComplete fires.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ErrorMessages;
import com.alrirex.mapcreator.model.GeoPoint;
import com.alrirex.mapcreator.model.Building;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for processing response from fetch buildings request
 */
class FetchBuildingsCallback implements ResponseCallback
{

  final RestClient client;
  final CompletionListener listener;
  /**
   * Only appended to, never cleared here, so buildings from earlier pages stay in the list, and a
   * page that fails part way leaves the buildings parsed before the failure in it.
   */
  final List<Building> buildings;
  /**
   * Changed in place by RestClient.updateRange after a page parses; left as it was when parsing
   * fails.
   */
  final ItemRange range;

  /**
   * Constructor
   *
   * @param client the REST client that made the request
   * @param listener listener for signaling completion or error
   * @param buildings array for storing fetched buildings
   * @param range the range of this request, updated from the response
   */
  FetchBuildingsCallback(RestClient client,
                         CompletionListener listener,
                         List<Building> buildings,
                         ItemRange range)
  {
    this.client = client;
    this.listener = listener;
    this.buildings = buildings;
    this.range = range;
  }

  /**
   * The error flag is checked before the status code, so a failed request reports 102 whatever
   * status it carries; 200 and 206 both count as success, and any other status reports 101 without
   * reading the body.
   */
  @Override
  public void onResponse(int statusCode, HttpEntity entity, HttpResponse response, boolean error)
  {
    if (error) {
      String message = ErrorMessages.describeApiError(102, null)[1];
      Util.logDebug("RestClient", "fetchBuildings failed. Informing listener. Message = " + message);
      listener.onError(102, message);
    } else {
      Util.logDebug("RestClient", "fetchBuildings():  onRequestComplete(). statusCode = " + statusCode);
      Util.logEvent(4, "GRAPHIC_LOAD_OK", RestClient.class, "onRequestComplete.");

      if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
        Util.logDebug("RestClient", "fetch buildings request completed. Starting to parse response.");
        boolean parsingFailed = false;
        JSONArray jsonArr = null;
        // Any exception in this block, such as a JSONException from a missing key like address or
        // a non-boolean isPrivate, fails the whole page with code 101 rather than skipping one
        // building.
        try {
          String responseString = EntityUtils.toString(entity);
          jsonArr = new JSONArray(responseString);
          Util.logDebug("RestClient", "fetch buildings, got building array, length = " + jsonArr.length());
          for (int k=0; k<jsonArr.length(); k++){
            JSONObject buildingJson = jsonArr.getJSONObject(k);
            Building building = new Building();
            building.setId(buildingJson.getString("id"));
            building.setName(buildingJson.getString("name"));
            building.setAddress(buildingJson.getString("address"));
            building.setDescription(buildingJson.getString("description"));
            building.setPrivate(buildingJson.getBoolean("isPrivate"));
            // createdByUser is true only when createdBy equals the signed-in account's userId by exact
            // string match.
            if(buildingJson.getString("createdBy").equals(client.account.userId)) {
              building.createdByUser = true;
            }
            else {
              building.createdByUser = false;
            }

            JSONArray location = buildingJson.getJSONArray("location");
            // The first and second elements of the location array go to GeoPoint in that order; an
            // array with fewer than two elements throws and fails the page.
            building.setLocation(new GeoPoint(location.getDouble(0), location.getDouble(1)));

            buildings.add(building);
          }
          // Runs only after every building in the page was added, so the range does not advance
          // for a page that failed to parse.
          RestClient.updateRange(client, response, range);
        } catch (Exception e) {
          Util.logException(e);
          e.printStackTrace();
          parsingFailed = true;
        }
        if (parsingFailed) {
          String message = ErrorMessages.describeApiError(101, null)[1];
          Util.logDebug("RestClient", "fetch buildings failed while parsing response. Informing listener. Message = " + message);
          listener.onError(101, message);
        } else {
          Util.logDebug("RestClient", "fetch buildings, response successfully parsed. Informing listener.");
          listener.onComplete();
        }
      } else {
        String message = ErrorMessages.describeApiError(101, null)[1];
        Util.logDebug("RestClient", "fetch buildings failed. Informing listener. Message = " + message);
        listener.onError(101, message);
      }
    }
  }

  /**
   * Reports code 1001, with the message taken from index 1 of the array describeApiError returns,
   * as in every other error path.
   */
  @Override
  public void onNoNetwork()
  {
    String message = ErrorMessages.describeApiError(1001, null)[1];
    Util.logDebug("RestClient", "fetch buildings failed. Informing listener. Message = " + message);
    listener.onError(1001, message);
  }

}
