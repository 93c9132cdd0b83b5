/*
 * Hands a downloaded model stream to RestClient.loadModel, which reads all of it into the model's
 * content and closes it.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ModelData;

import java.io.FileInputStream;

class ModelDownloadLoadRunnable implements Runnable {
	
	final ModelDownloadHandler handler;
	/**
	 * Read to its end and closed by the run, so one instance serves a single run.
	 */
	final FileInputStream is;

	ModelDownloadLoadRunnable(ModelDownloadHandler handler, FileInputStream is) {
		this.handler = handler;
		this.is = is;
	}

	@Override
	public void run() {
		// Loads into the last entry of models, which must be non-empty when this runs.
		handler.restClient.loadModel((ModelData) handler.restClient.models.get(handler.restClient.models.size()-1), is);

	}
}
