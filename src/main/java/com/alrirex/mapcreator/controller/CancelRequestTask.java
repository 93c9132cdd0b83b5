/*
 * Background task that aborts whatever request the shared RestClient holds as its current
 * transfer, and does nothing when there is none. Any failure during the abort is logged and stored
 * rather than rethrown.
 */
package com.alrirex.mapcreator.controller;

import android.os.AsyncTask;

public class CancelRequestTask extends AsyncTask {
	
	private Exception error;
	final RestClient restClient;
	
	public CancelRequestTask(RestClient restClient) {
		super();
		this.restClient = restClient;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return cancelRequest((String[])params);
	}
		
	protected Void cancelRequest(String... strings) {
		
		try {
			if(restClient.currentTransfer != null) {
				restClient.currentTransfer.request.abort();
			}
		} catch (Exception e) {
			Util.logException(e);
			this.error = e;
		}
		return null;
	}	
}
