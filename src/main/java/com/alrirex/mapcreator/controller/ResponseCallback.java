/*
 * Receiver for HttpRequestTask outcomes: either no network, or a response with status, entity and
 * failure flag.
 */
package com.alrirex.mapcreator.controller;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

interface ResponseCallback {	
	public void onNoNetwork();
	public void onResponse(int statusCode, HttpEntity entity, HttpResponse response, boolean failed);
}
