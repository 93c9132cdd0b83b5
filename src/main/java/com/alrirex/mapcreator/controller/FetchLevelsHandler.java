/*
 * Handles the response to a request for a building's levels. On status 200 it reads the body
 * through RestClient.readResponse, parses it as a be$AlriRex protobuf message, refills the
 * caller's list with Level objects linked to the building, then calls onComplete. A timeout, a
 * parse failure, any other status or no network each end in a single onError call instead, so the
 * listener hears exactly once per callback.
 */
package com.alrirex.mapcreator.controller;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.alrirex.communication.be$AlriRex;
import com.alrirex.communication.cmn$Level;
import com.alrirex.mapcreator.model.ErrorMessages;
import com.alrirex.mapcreator.model.Level;
import com.alrirex.mapcreator.model.Building;

import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

class FetchLevelsHandler implements ResponseCallback {
    final RestClient restClient;
    final CompletionListener listener;
    /**
     * Owned by the caller and filled in place; results reach the caller only through this list,
     * since onComplete takes no arguments.
     */
    final List levels;
    final Building building;

    FetchLevelsHandler(RestClient restClient, CompletionListener listener, List levels, Building building) {
        this.restClient = restClient;
        this.listener = listener;
        this.levels = levels;
        this.building = building;
    }

    @Override
    public void onResponse(int statusCode, HttpEntity entity, HttpResponse response, boolean timeOutOccurred) {
        if (timeOutOccurred) {
            String errMsg = ErrorMessages.describeApiError(102, null)[1];
            Util.logDebug("RestClient", "fetchLevels failed. Informing listener. Message = " + errMsg);
            listener.onError(102, errMsg);
        } else {
            Util.logDebug("RestClient", "fetchLevels():  onRequestComplete(). statusCode = " + statusCode);
            Util.logEvent(4, "GRAPHIC_LOAD_OK", RestClient.class, "onRequestComplete.");
            if (statusCode == 200) {
                Util.logDebug("RestClient", "fetchLevels():  onRequestComplete(). Starting to parse response.");
                boolean errorOccurred = false;
                try {
                    CodedInputStreamMicro codedStream = CodedInputStreamMicro.newInstance(this.restClient.readResponse(response));
                    // Logged once the stream exists, so it appears even when parseFrom below
                    // fails.
                    Util.logEvent(4, "LEVELS_LOAD_OK", RestClient.class, "onRequestComplete.");
                    be$AlriRex message = be$AlriRex.parseFrom(codedStream);
                    // If parsing fails before this line, the list is unchanged. If a Level fails
                    // inside the loop, the list is left partly filled and the error is still
                    // reported.
                    this.levels.clear();
                    Iterator i = message.getLevelList().iterator();
                    while (i.hasNext()) {
                        Level level = new Level((cmn$Level) i.next());
                        // Each Level gets the building passed to the constructor as its venue.
                        level.setVenue(this.building);
                        this.levels.add(level);
                    }
                } catch (Exception ex) {
                    Util.logException(ex);
                    ex.printStackTrace();
                    errorOccurred = true;
                }
                if (errorOccurred) {
                    String errMsg = ErrorMessages.describeApiError(101, null)[1];
                    Util.logDebug("RestClient", "fetch levels failed while parsing response. Informing listener. Message = " + errMsg);
                    listener.onError(101, errMsg);
                    // Returns so a failed parse does not also call onComplete.
                    return;
                }
                Util.logDebug("RestClient", "fetchLevels():  onRequestComplete(). Response parsed successfully, calling listener.onRequestComplete()");
                listener.onComplete();
                return;
            }
            // Reached for every status other than 200. A 404 keeps code 101 but swaps in the
            // message "Content unavailable", so a 500 gives the describeApiError text and a 404
            // the fixed one.
            int errCode = 101;
            String errMsg = ErrorMessages.describeApiError(errCode, null)[1];
            if (statusCode == 404) {
                errMsg = "Content unavailable";
            }
            Util.logDebug("RestClient", "fetchLevels failed. Informing listener. Message = " + errMsg);
            listener.onError(errCode, errMsg);
        }
    }

    @Override
    public void onNoNetwork() {
        String errMsg = ErrorMessages.describeApiError(1001, null)[1];
        Util.logDebug("RestClient", "Registering failed. Informing listener. Message = " + errMsg);
        listener.onError(1001, errMsg);
    }
}
