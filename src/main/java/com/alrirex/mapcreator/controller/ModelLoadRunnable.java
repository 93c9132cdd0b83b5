/*
 * Runnable that passes a model file stream to RestClient.loadModel along with the last entry of
 * the client's models list. That list must therefore be non-empty when this runs.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ModelData;

import java.io.FileInputStream;

class ModelLoadRunnable implements Runnable {
	
	final MappingDownloadHandler handler;
	final FileInputStream is;

	ModelLoadRunnable(MappingDownloadHandler handler, FileInputStream is) {
		this.handler = handler;
		this.is = is;
	}

	@Override
	public void run() {
		handler.restClient.loadModel((ModelData) handler.restClient.models.get(handler.restClient.models.size()-1), is);
	}
}
