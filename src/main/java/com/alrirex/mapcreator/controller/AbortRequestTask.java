/*
 * Aborts another task's in-flight HTTP request on a background thread. setRequest must be called
 * first, and the request must already be built; otherwise the resulting exception is caught,
 * logged and stored in error.
 */
package com.alrirex.mapcreator.controller;

import android.os.AsyncTask;

public class AbortRequestTask extends AsyncTask {

	private HttpRequestTask request;
	private Exception error;
	final RestClient restClient;
	
	public AbortRequestTask(RestClient restClient) {
		super();
		this.restClient = restClient;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return abortRequest();
	}
	
	protected void setRequest(HttpRequestTask request) {
		this.request = request;
	}
	
	protected Void abortRequest(String... strings) {		
		try {
			request.request.abort();
		} catch (Exception e) {
			Util.logException(e);
			this.error = e;
		}
		return null;
	}	
}
