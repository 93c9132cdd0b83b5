/*
 * Reports the outcome of a level delete request to its CompletionListener. It calls onComplete for
 * status 204, and onError with code 102 on timeout, 101 for any other status or 1001 when there is
 * no network.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ErrorMessages;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

class DeleteLevelHandler implements ResponseCallback {
    final RestClient restClient;
    final CompletionListener listener;

    DeleteLevelHandler(RestClient restClient, CompletionListener listener) {
        this.restClient = restClient;
        this.listener = listener;
    }

    @Override
    public void onResponse(int statusCode, HttpEntity entity, HttpResponse response, boolean timeOutOccurred) {
        // The timeout branch returns before statusCode is used, so its value does not matter here.
        if (timeOutOccurred) {
            String errMsg = ErrorMessages.describeApiError(102, null)[1];
            Util.logDebug("RestClient", "delete level failed. Informing listener. Message = " + errMsg);
            listener.onError(102, errMsg);
        } else {
            Util.logDebug("RestClient", "deleteLevel():  onRequestComplete(). statusCode = " + statusCode);
            // The GRAPHIC_LOAD_OK event is recorded for failed statuses too, as it runs before the
            // 204 check.
            Util.logEvent(4, "GRAPHIC_LOAD_OK", RestClient.class, "onRequestComplete.");
            if (statusCode == 204) {
                Util.logDebug("RestClient", "level delete successful. Informing listener");
                listener.onComplete();
            } else {
                String errMsg = ErrorMessages.describeApiError(101, null)[1];
                Util.logDebug("RestClient", "deleteLevel failed. Informing listener. Message = " + errMsg);
                // For example, a 404 for a level that is already gone still reports 101 here.
                listener.onError(101, errMsg);
            }
        }
    }

    @Override
    public void onNoNetwork() {
        String errMsg = ErrorMessages.describeApiError(1001, null)[1];
        Util.logDebug("RestClient", "Registering failed. Informing listener. Message = " + errMsg);
        listener.onError(1001, errMsg);
    }
}
