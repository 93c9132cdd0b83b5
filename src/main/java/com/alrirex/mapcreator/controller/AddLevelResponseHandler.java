/*
 * Handles the reply to an add-level request. It stores the server-assigned id on the Level it was
 * given and reports the result to a CompletionListener. A transport failure ends early with code
 * 102. Otherwise the body is read and parsed, and a JSON or read failure is only logged. Success
 * needs status 201, a parsed body and a readable "Id" string. It sets the id and calls onComplete.
 * Each other case calls onError with code 101. A missing network is reported as 1001 through
 * onNoNetwork.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ErrorMessages;
import com.alrirex.mapcreator.model.Level;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddLevelResponseHandler implements ResponseCallback {
	
	final RestClient restClient;
	final CompletionListener listener;
	/**
	 * The Level is changed in place, and only its id, so the caller must keep this same instance
	 * to see the result.
	 */
	final Level level;
	
	AddLevelResponseHandler(RestClient restClient, CompletionListener listener, Level level) {
		this.restClient = restClient;
		this.listener = listener;
		this.level = level;
		
	}
	@Override
	public void onResponse(int responseCode, HttpEntity responseEntity, HttpResponse response,  boolean protocolError) {
		
		// HANDLE ERROR

		if (protocolError) {
			
			String errorMessage = ErrorMessages.describeApiError(102, null)[1];			
			Util.logDebug("RestClient", "add level failed because of network error. Informing listener. Message = " + errorMessage);
			listener.onError(102, errorMessage);
			return;
		}

		/**
		 * If we made it here, we got a response from our service, but maybe it was an error ...
		 * 
		 *  .... Parse it
		 */
		boolean errorParsing = false;
		// json starts as null so that a body that could not be parsed fails the status check below
		// rather than being dereferenced.
		JSONObject json = null;

		try {
			String responseString = EntityUtils.toString(responseEntity);
			Util.logDebug("RestClient", "GOT RESPONSE: " + responseString);
			// A non-JSON body, for example plain text with status 201, throws here, is logged and
			// leaves json null. The reply is then reported as error 101.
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
		 *  - json not null
		 */
		if ((responseCode == 201) && (json != null)) { // SUCCESS

			Util.logDebug("RestClient", "level adding successful. code = 201. Startint to parse response");

			try {
				
				// getString throws JSONException when "Id" is absent, so a 201 reply without an id
				// is reported as a parse error, not as success.
				String levelId = json.getString("Id");
				// The id is set only after it has been read, so a failed read leaves the Level's
				// previous id unchanged.
				level.setId(levelId);

			} catch (JSONException e) {
				Util.logException(e);
				e.printStackTrace();
				errorParsing = true;

			}
			if (errorParsing) {
				String errorMessage = ErrorMessages.describeApiError(101, null)[1];
				Util.logDebug("RestClient", "add level failed while parsing response. Informing listener. Message = " + errorMessage);
				listener.onError(101, errorMessage);

			} else {
				Util.logDebug("RestClient", "level added successfully. Informing listener");
				listener.onComplete();
			}

		} else { // Not code 201 or no json
			// Covers any status other than 201 and a 201 reply whose body did not parse, both
			// under code 101.
			String errorMessage = ErrorMessages.describeApiError(101, null)[1];
			Util.logDebug("RestClient", "add level failed. Informing listener. Message = " + errorMessage);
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
