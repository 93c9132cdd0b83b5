package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ErrorMessages;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the response of the register call and informs the given listener
 * about success or failure.
 */
class RegisterResponseHandler implements ResponseCallback {
	final RestClient restClient;
	final CompletionListener listener;
	RegisterResponseHandler(RestClient restClient, CompletionListener listener) {
		this.restClient = restClient;
		this.listener = listener;
	}

	/**
	 * A protocol error is reported as code 102 before any body is read. Otherwise the body is
	 * parsed first, and the outcome depends on both the status code and whether the JSON parsed.
	 */
	@Override
	public void onResponse(int responseCode, HttpEntity responseEntity, HttpResponse response, boolean protocolError) {
		
		// HANDLING ERROR
	
		if (protocolError) {
			String errorMessage = ErrorMessages.describeApiError(102, null)[1];
			Util.logDebug("RestClient", "Registering failed. Informing listener. Message = " + errorMessage);
	
			listener.onError(102, errorMessage);
	
			return;
		}

		/**
		 * If we made it here, we got a response from our service, but maybe it was an error ...
		 * 
		 *  .... Parse it
		 */
		JSONObject json = null;
		// A failure to read or parse the body is only logged and leaves json null, so an
		// unparsable body never counts as success.
		try {
			String responseString = EntityUtils.toString(responseEntity);
			Util.logDebug("RestClient", "GOT RESPONSE: " + responseString);
			json = new JSONObject(responseString);
			if (json != null) {
				// The key listing only feeds the debug log. For an empty object, names() yields
				// null and the loop throws, which the catch logs while json stays set.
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

		// DETERMINE IF REQUEST SUCCESSFUL OR ERROR

		/**
		 * Successful if 
		 *  - code is below 300
		 *  - json not null
		 */
		if (!(responseCode >= 300) && (json != null)) { // SUCCESS		
			Util.logDebug("RestClient", "Registering successful. Informing listener");
			listener.onComplete();
			return;
		} else { // Not code 2xx
			String jsonErrorDescription = null;
			try {
				// A missing ModelState throws here and gives code 101 instead of 100. So the
				// top-level Message is consulted only when ModelState exists and none of the three
				// keys does.
				JSONObject modelState = json.getJSONObject("ModelState");

				// Take the first validation message found, in this order of keys
				if (modelState.has("Username")) {
					jsonErrorDescription = modelState.getJSONArray("Username").getString(0);
					
				}else if (modelState.has("Email")) {
					jsonErrorDescription = modelState.getJSONArray("Email").getString(0);
					
				}else if (modelState.has("Password")) {
					jsonErrorDescription = modelState.getJSONArray("Password").getString(0);
					
				}else if (json.has("Message")) {
					jsonErrorDescription = json.getString("Message");
				}

				// When no key matched, the description passed on is null.
				String errorMessage = ErrorMessages.describeApiError(100, jsonErrorDescription)[1];
				Util.logDebug("RestClient", "Registering failed. Informing listener. Message = " + errorMessage);
				listener.onError(100, errorMessage);
			} catch (Exception e) {
				Util.logException(e);
				String errorMessage = ErrorMessages.describeApiError(101, null)[1];
				Util.logDebug("RestClient", "Registering failed while parsing. Informing listener. Message = " + errorMessage);
				listener.onError(101, errorMessage);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNoNetwork() {
		// The request never reached the server, so it is reported as 1001 with no server
		// description.
		String errorMessage = ErrorMessages.describeApiError(1001, null)[1];
		Util.logDebug("RestClient", "Registering failed. Informing listener. Message = " + errorMessage);
		
		listener.onError(1001, errorMessage);	

	}
}
