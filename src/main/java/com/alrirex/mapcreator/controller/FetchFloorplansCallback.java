/*
 * Decodes a protobuf reply listing a level's graphics into Floor objects and reports the result to
 * a CompletionListener. Only HTTP 200 is decoded. Request errors give code 102, other statuses and
 * decode failures give 101, and onNoNetwork gives 1001, with one listener call per outcome. On
 * success the caller's floorplans list is replaced by the decoded floors, each set to the Level
 * passed in.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.communication.be$AlriRex;
import com.alrirex.communication.cmn$Graphic;
import com.alrirex.mapcreator.model.ErrorMessages;
import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.Level;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * Callback for processing response from fetch floorplans request
 */
class FetchFloorplansCallback implements ResponseCallback
{

  final RestClient client;
  final CompletionListener listener;
  final Level level;
  /**
   * Owned by the caller; its contents are replaced by each reply that decodes.
   */
  final List<Floor> floorplans;

  /**
   * Constructor
   *
   * @param client the REST client that made the request
   * @param level the level for which the floor plans are fetched
   * @param listener for listening when an operation completes successfully or with an error
   * @param floorplans the list of floorplans for the level
   */
  FetchFloorplansCallback(RestClient client,
                          CompletionListener listener,
                          Level level,
                          List<Floor> floorplans)
  {
    this.client = client;
    this.listener = listener;
    this.level = level;
    this.floorplans = floorplans;
  }

  @Override
  public void onResponse(int statusCode, HttpEntity entity, HttpResponse response, boolean error)
  {
    if (error) {
      String message = ErrorMessages.describeApiError(102, null)[1];
      Util.logDebug("RestClient", "fetchFloorplans failed. Informing listener. Message = " + message);
      listener.onError(102, message);
    } else {
      Util.logDebug("RestClient", "fetchFloorplans():  onRequestComplete(). statusCode = " + statusCode);
      Util.logEvent(4, "GRAPHIC_LOAD_OK", RestClient.class, "onRequestComplete.");

      if (statusCode == HttpStatus.SC_OK) {
        Util.logDebug("RestClient",
                      "fetchFloorplans for level " + level.getName() +
                          " completed, code = 200. Starting to parse response."
        );
        boolean parsingFailed = false;
        List<cmn$Graphic> graphicList = null;
        try {
          // The body is read through RestClient.readResponseContent from the response rather than
          // from the entity, and it is decoded before the list is touched. A reply that fails to
          // decode therefore leaves the previous floor plans in the list.
          graphicList = be$AlriRex.parseFrom(com.google.protobuf.micro.CodedInputStreamMicro.newInstance(RestClient.readResponseContent(client, response)))
              .getGraphicList();
          // Clearing first means a reply with no graphics leaves the list empty, and a Floor
          // constructor that throws part way leaves only the floors built before it.
          floorplans.clear();
          for (cmn$Graphic graphic : graphicList) {
            Floor floorplan = new Floor(graphic);
            // The level comes from this callback's field, not from the graphic, so every floor of
            // one reply shares the same Level object.
            floorplan.setLevel(level);
            floorplans.add(floorplan);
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
                        "fetch floorplans for level " + level.getName() +
                            " failed while parsing response. Informing listener. Message = " + message
          );
          listener.onError(101, message);
        } else {
          Util.logDebug("RestClient",
                        "fetchFloorplans for level, response successfully parsed. Informing listener."
          );
          listener.onComplete();
        }
      } else {
        String message = ErrorMessages.describeApiError(101, null)[1];
        Util.logDebug("RestClient", "fetchFloorplans failed. Informing listener. Message = " + message);
        listener.onError(101, message);
      }
    }
  }

  /**
   * Reports code 1001 without touching the floorplans list.
   */
  @Override
  public void onNoNetwork()
  {
    String message = ErrorMessages.describeApiError(1001, null)[1];
    Util.logDebug("RestClient", "Registering failed. Informing listener. Message = " + message);
    listener.onError(1001, message);
  }

}
