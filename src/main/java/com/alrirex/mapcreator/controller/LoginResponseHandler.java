/*
 * Turns a login reply into a filled-in UserInfo and onComplete, or into an error code with its
 * message and onError; each callback informs the listener once.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ErrorMessages;
import com.alrirex.mapcreator.model.UserInfo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Handles the response of the login call. A 200 with {"UserId","ApiKey","AppName"} fills the user;
 * 401 is reported as 3104 (unauthorized), any other reply as 101.
 */
class LoginResponseHandler implements ResponseCallback {
	final CompletionListener listener;
	final UserInfo user;

	LoginResponseHandler(CompletionListener listener, UserInfo user) {
		this.listener = listener;
		this.user = user;
	}

	@Override
	public void onResponse(int responseCode, HttpEntity responseEntity, HttpResponse response, boolean protocolError) {
		// A protocol error gives 102, a 401 gives 3104 and anything else 101, so a 200 whose body
		// fails to parse ends as 101.
		int errorCode = protocolError ? 102 : responseCode == 401 ? 3104 : 101;
		if (!protocolError && responseCode == 200) {
			try {
				JSONObject json = new JSONObject(EntityUtils.toString(responseEntity));
				// Fields are set one at a time, so a reply lacking ApiKey leaves userId already
				// set while the login fails.
				user.userId = json.getString("UserId");
				user.apiKey = json.getString("ApiKey");
				user.appName = json.getString("AppName");
				errorCode = 0;
			} catch (Exception e) {
				Util.logException(e);
			}
		}
		if (errorCode == 0) {
			Util.logDebug("RestClient", "Login successful. Informing listener");
			listener.onComplete();
		} else {
			// Only the second element of the described error is used as the message.
			String errorMessage = ErrorMessages.describeApiError(errorCode, null)[1];
			Util.logDebug("RestClient", "Login failed. Informing listener. Message = " + errorMessage);
			listener.onError(errorCode, errorMessage);
		}
	}

	@Override
	public void onNoNetwork() {
		listener.onError(1001, ErrorMessages.describeApiError(1001, null)[1]);
	}
}
