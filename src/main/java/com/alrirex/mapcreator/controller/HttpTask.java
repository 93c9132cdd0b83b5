/*
 * Base for SyncTask requests. A subclass implements perform, which may throw any exception, and
 * leaves the request id, entity, response, success flag and length in the shared fields for the
 * callback.
 */
package com.alrirex.mapcreator.controller;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * A request run by SyncTask. perform() does the transfer and fills the fields that the result
 * runnables hand to callback.
 */
abstract class HttpTask {

	/**
	 * Four result shapes: a full response with body, a result only, a status code only, and
	 * streamed content with length and type.
	 */
	interface Callback {
		void onResponse(int requestId, HttpEntity entity, int code, String message, HttpResponse response, boolean success, String body);
		void onResult(int requestId, HttpEntity entity, HttpResponse response, boolean success);
		void onStatus(int requestId, HttpEntity entity, int code, HttpResponse response, boolean success);
		void onStreamResponse(int requestId, HttpEntity entity, int code, String message, HttpResponse response, boolean success,
				Long contentLength, InputStream stream, String contentType);
	}

	Callback callback;
	int requestId;
	HttpEntity entity;
	HttpResponse response;
	boolean success;
	long contentLength;

	abstract void perform() throws Exception;
}
