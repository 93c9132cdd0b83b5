package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ErrorMessages;
import com.alrirex.mapcreator.model.Building;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the response of the add building call. On success it copies the returned Id and
 * IsPrivate into the given Building.
 */
class AddBuildingResponseHandler implements ResponseCallback {
	
	final RestClient restClient;
	final CompletionListener listener;
	final Building building;
	
	AddBuildingResponseHandler(RestClient restClient, CompletionListener listener, Building building) {
		this.restClient = restClient;
		this.listener = listener;
		this.building = building;
	}
	
	@Override
	public void onResponse(int responseCode, HttpEntity responseEntity, HttpResponse response,  boolean protocolError) {

		// HANDLE ERROR

		if (protocolError) {

			String errorMessage = ErrorMessages.describeApiError(102, null)[1];
			Util.logDebug("RestClient", "add building failed because of network error. Informing listener. Message = " + errorMessage);
			listener.onError(102, errorMessage);
			return;
		}

		/**
		 * If we made it here, we got a response from our service, but maybe it was an error ...
		 * 
		 *  .... Parse it
		 */
		
		boolean errorParsing = false;
		JSONObject json = null;

		try {
			String responseString = EntityUtils.toString(responseEntity);
			Util.logDebug("RestClient", "GOT RESPONSE: " + responseString);
			json = new JSONObject(responseString);
			if (json != null) {
				JSONArray keys = json.names();

				for (int i = 0; i < keys.length(); i++) {
					String currentKey = keys.getString(i);

					Util.logDebug("RestClient", "json content " + i + ": " + currentKey);
				}
			}
		} catch (Exception e) {
			Util.logException(e);
			e.printStackTrace();
		}

		// DETERMINE IF REQUEST SUCCESSFUL OR ERROR

		/**
		 * Successful if 
		 *  - code is 201
		 */
		if (responseCode == 201) { // SUCCESS

			// Only code 201 counts as success here. Every other code is reported as 101.
			Util.logDebug("RestClient", "Building adding successful. Code = 201. Starting to parse response.");  

			// createdByUser is set before parsing, so it stays true even when reading Id or IsPrivate
			// fails.
			building.createdByUser = true;

			try {
				// Id goes through setId and IsPrivate through setPrivate.
				// VenueDetailsActivity.convertVenueToBuilding fills the same setters from id and
				// isPrivate.
				building.setId(json.getString("Id"));
				// If Id was read but IsPrivate is missing, the id is already set when the error
				// is reported.
				building.setPrivate(json.getBoolean("IsPrivate"));
				

			} catch (Exception e) {
				Util.logException(e);
				e.printStackTrace();
				errorParsing = true;

			}

			if (errorParsing) {
				String errorMessage = ErrorMessages.describeApiError(101, null)[1];
				Util.logDebug("RestClient", "Building adding  failed. Informing listener. Message = " + errorMessage);
				listener.onError(101, errorMessage);
			} else {
				Util.logDebug("RestClient", "Building adding successful and response parsed correctly. Informing listener");
				listener.onComplete();
			}
			
		} else { // Not code 201
			
			String errorMessage = ErrorMessages.describeApiError(101, null)[1];
			Util.logDebug("RestClient", "Building adding  failed. Informing listener. Message = " + errorMessage);
			listener.onError(101, errorMessage);
		}
	}
	@Override
	public void onNoNetwork() {
		String errorMessage = ErrorMessages.describeApiError(1001, null)[1];
		Util.logDebug("RestClient", "Registering failed. Informing listener. Message = " + errorMessage);
		listener.onError(1001, errorMessage);
	}
	
}
