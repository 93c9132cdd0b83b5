/*
 * Background task that runs one HttpTask's perform method. setJob must come before execution; any
 * exception, including one from a missing job, is logged and kept in error rather than propagated.
 */
package com.alrirex.mapcreator.controller;

import android.os.AsyncTask;

public class SyncTask extends AsyncTask {

	private HttpTask job;
	private Exception error;
	final RestClient	restClient;
	
	public SyncTask(RestClient restClient) {
		super();
		this.restClient = restClient;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runJob();
	}
	
	protected void setJob(HttpTask job) {
		this.job = job;
	}
	
	protected Void runJob(String... strings) {
		try {
			job.perform();
		} catch (Exception e) {
			Util.logException(e);
			this.error = e;
		}
		return null;
	}
}
