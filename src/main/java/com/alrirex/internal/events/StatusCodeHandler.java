/*
 * Makes the response's HTTP status code, boxed as Integer, the parsed result that UploadTask
 * branches on. isEmpty delegates to shouldRetry, which returns false for every code.
 */
package com.alrirex.internal.events;

import com.alrirex.core.Marker;
import com.alrirex.internal.backend.BackendResponse;
import com.alrirex.internal.backend.ResponseParser;

/**
 * Parses HTTP status code as result.
 */
class StatusCodeHandler extends ResponseParser {

	@Override
	public Object parse(BackendResponse response, Marker marker) {
		return getStatusCode(response, marker);
	}

	@Override
	public boolean isEmpty(Object result) {
		// The cast expects the Integer that parse returns.
		return shouldRetry((Integer) result);
	}

	public Integer getStatusCode(BackendResponse response, Marker marker) {
		return Integer.valueOf(response.getStatusCode());
	}

	public boolean shouldRetry(Integer statusCode) {
		return false;
	}
}
