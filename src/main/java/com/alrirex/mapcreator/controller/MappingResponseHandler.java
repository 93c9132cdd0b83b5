/*
 * Decides success from the status code and, for uploads, from the parsed body, then posts the
 * matching runnable to the mapping screen's UI thread and informs the listener once. fail is
 * shared by bad replies and a missing network, so both post onFailure before onError.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ErrorMessages;
import com.alrirex.mapcreator.model.Segment;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Handles the replies of the mapping screen's requests: segment upload, map generation and
 * clearing the map. Only the expected status counts as success; an upload reply must also list the
 * stored segments with their new ids ([{"id"}], in the order sent). The given runnables are posted
 * to the mapping screen before the listener is informed.
 */
class MappingResponseHandler implements ResponseCallback {
	final RestClient client;
	final CompletionListener listener;
	final int expectedStatus;
	final List<Segment> uploaded;
	final Runnable onSuccess;
	final Runnable onFailure;

	MappingResponseHandler(RestClient client, CompletionListener listener, int expectedStatus,
			List<Segment> uploaded, Runnable onSuccess, Runnable onFailure) {
		this.client = client;
		this.listener = listener;
		this.expectedStatus = expectedStatus;
		this.uploaded = uploaded;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
	}

	@Override
	public void onResponse(int responseCode, HttpEntity responseEntity, HttpResponse response, boolean protocolError) {
		// With expectedStatus 201, a 201 starts at 0 and a 200 at 101; a protocol error is 102
		// whatever the status.
		int errorCode = protocolError ? 102 : responseCode == expectedStatus ? 0 : 101;
		if (errorCode == 0 && uploaded != null) {
			try {
				JSONArray ids = new JSONArray(EntityUtils.toString(responseEntity));
				// Ids are matched by index; a reply shorter than uploaded throws and turns the
				// result into 101, while ids already assigned stay on their segments.
				for (int i = 0; i < uploaded.size(); i++) {
					uploaded.get(i).id = ids.getJSONObject(i).getString("id");
				}
				// Update tasks are posted only after every id is set, so none is posted when
				// parsing fails.
				for (Segment segment : uploaded) {
					client.activity.runOnUiThread(new SegmentUpdateTask(client, segment));
				}
			} catch (Exception e) {
				Util.logException(e);
				errorCode = 101;
			}
		}
		if (errorCode == 0) {
			if (onSuccess != null) {
				// The runnable is queued on the UI thread while the listener is called at once on
				// this thread, so the listener can finish first.
				client.activity.runOnUiThread(onSuccess);
			}
			listener.onComplete();
		} else {
			fail(errorCode);
		}
	}

	@Override
	public void onNoNetwork() {
		fail(1001);
	}

	private void fail(int errorCode) {
		String errorMessage = ErrorMessages.describeApiError(errorCode, null)[1];
		Util.logDebug("RestClient", "mapping request failed. Informing listener. Message = " + errorMessage);
		if (onFailure != null) {
			client.activity.runOnUiThread(onFailure);
		}
		listener.onError(errorCode, errorMessage);
	}
}
