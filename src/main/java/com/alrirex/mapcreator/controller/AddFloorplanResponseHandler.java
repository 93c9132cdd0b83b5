/*
 * Turns the server's reply to an add-floorplan request into one call on the CompletionListener. A
 * transport failure is reported as code 102 before the body is read. Otherwise the body is parsed
 * into a JSONObject and its keys are logged. A 201 reply with a parsed body is handed to
 * RestClient.updateFloorplanFromJson to update the Floor, and ends in onComplete. Any other reply,
 * or a failure while updating, is reported as code 101. onNoNetwork reports code 1001.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ErrorMessages;
import com.alrirex.mapcreator.model.Floor;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class AddFloorplanResponseHandler implements ResponseCallback {
	final RestClient restClient;
	final CompletionListener listener;
	final Floor floorplan;
	AddFloorplanResponseHandler(RestClient restClient, CompletionListener listener, Floor floorplan) {
		this.restClient = restClient;
		this.listener = listener;
		this.floorplan = floorplan;
	}
	@Override
	public void onResponse(int responseCode, HttpEntity responseEntity, HttpResponse response, boolean protocolError) {

		// A transport failure means there is no usable body, so this returns before EntityUtils
		// touches the entity.
		if (protocolError) {
			String errorMessage = ErrorMessages.describeApiError(102, null)[1];

			Util.logDebug("RestClient", "add floorplan failed. Informing listener. Message = " + errorMessage);
			listener.onError(102, errorMessage);
			return;
		}

		boolean errorParsing = false;
		JSONObject json = null;

		// A body that is not JSON, or a read failure, is only logged here; json stays null and the
		// check below turns that into error 101.
		try {
			String responseString = EntityUtils.toString(responseEntity);
			Util.logDebug("RestClient", "GOT RESPONSE: " + responseString);
			json = new JSONObject(responseString);
			if (json != null) {
				JSONArray keys = json.names();
				// Loop through each of the keys in the JSON object
				for (int i = 0; i < keys.length(); i++) {
					String currentKey = keys.getString(i);

					Util.logDebug("RestClient", "json content " + i + ": " + currentKey);
				}
			}
		} catch (Exception e) {
			Util.logException(e);
			e.printStackTrace();
		}

		// For example, status 201 with a body that fails to parse leaves json null, so control
		// goes to the else branch and the listener gets onError(101).
		if (responseCode == 201 && json != null) { // SUCCESS

			Util.logDebug("RestClient", "Floorplan adding successful. Starting to parse the response");
			try {
				// The Floor passed to the constructor is updated in place, so the caller sees the
				// server's values through its own reference once onComplete fires.
				RestClient.updateFloorplanFromJson(floorplan, json);
			} catch (Exception e) {
				Util.logException(e);
				e.printStackTrace();
				errorParsing = true;

			}

			// Parse failures get code 101, the same as a non-201 status, so the listener cannot
			// tell the two apart by code alone.
			if (errorParsing) {
				String errorMessage = ErrorMessages.describeApiError(101, null)[1];
				
				Util.logDebug("RestClient", "add floorplan failed while parsing response. Informing listener. Message = " + errorMessage);
				listener.onError(101, errorMessage);
			} else {

				Util.logDebug("RestClient", "floorplan adding completed and response parsed successfully. Informing listener.");
				listener.onComplete();
			}
		} else { // Not code 201 or no json

			String errorMessage = ErrorMessages.describeApiError(101, null)[1];
			Util.logDebug("RestClient", "add floorplan failed. Informing listener. Message = " + errorMessage);
			listener.onError(101, errorMessage);

		}
	}
	

	@Override
	public void onNoNetwork() {
		// Element 1 of the array from describeApiError is the message text handed to the listener
		// here and in the other branches.
		String errorMessage = ErrorMessages.describeApiError(1001, null)[1];
		Util.logDebug("RestClient", "Add floorplan failed because no network. Informing listener. Message = " + errorMessage);
		listener.onError(1001, errorMessage);
	}
	
	

}
