/*
 * Maps the result of a floorplan delete request to exactly one CompletionListener callback, taking
 * the error text from index 1 of the array that describeApiError returns for the code.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ErrorMessages;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

class DeleteFloorplanHandler implements ResponseCallback {

    final RestClient restClient;
    final CompletionListener listener;

    DeleteFloorplanHandler(RestClient restClient, CompletionListener listener) {
        this.restClient = restClient;
        this.listener = listener;
    }

    @Override
    public void onResponse(int statusCode, HttpEntity entity, HttpResponse response, boolean timeOutOccurred) {
        // A timeout is reported as 102 without looking at statusCode.
        if (timeOutOccurred) {
            String errMsg = ErrorMessages.describeApiError(102, null)[1];
            Util.logDebug("RestClient", "deleteFloorplan request timed out. Informing listener. Message = " + errMsg);
            listener.onError(102, errMsg);
        } else {
            Util.logDebug("RestClient", "deleteFloorplan():  onRequestComplete(). statusCode = " + statusCode);
            // Recorded for every answered request, whatever its status.
            Util.logEvent(4, "GRAPHIC_LOAD_OK", RestClient.class, "onRequestComplete.");
            // Any status other than 204, including other 2xx codes, ends in error 101.
            if (statusCode == 204) {
                Util.logDebug("RestClient", "floorplan delete successful. Informing listener");
                listener.onComplete();
            } else {
                String errMsg = ErrorMessages.describeApiError(101, null)[1];
                Util.logDebug("RestClient", "deleteFloorplan failed. Informing listener. Message = " + errMsg);
                listener.onError(101, errMsg);
            }
        }
    }

    @Override
    public void onNoNetwork() {
        // The lack of a network is reported as code 1001, with no request status involved.
        String errMsg = ErrorMessages.describeApiError(1001, null)[1];
        Util.logDebug("RestClient", "Registering failed. Informing listener. Message = " + errMsg);
        listener.onError(1001, errMsg);
    }
}
