package com.alrirex.mapcreator.controller;

import android.os.AsyncTask;

public class CancelRequestTask extends AsyncTask {
	
	private Exception error;
	final RestClient outer;
	
	public CancelRequestTask(RestClient arg) {
		super();
		outer = arg;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return cancelRequest((String[])params);
	}
		
	protected Void cancelRequest(String... strings) {
		
		try {
			// With no transfer in progress there is nothing to abort. Abort failures are logged
			// and stored.
			if(outer.currentTransfer != null) {
				outer.currentTransfer.request.abort();
			}
		} catch (Exception e) {
			Util.logException(e);
			this.error = e;
		}
		return null;
	}	
}
