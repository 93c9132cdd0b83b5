package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ModelData;

import java.io.FileInputStream;

class ModelDownloadLoadRunnable implements Runnable {
	
	final ModelDownloadHandler outer;
	final FileInputStream is;

	ModelDownloadLoadRunnable(ModelDownloadHandler o, FileInputStream fis) {
		outer = o;
		is = fis;
	}

	@Override
	public void run() {
		// Loads into the last entry of models, which must be non-empty when this runs.
		outer.restClient.loadModel((ModelData) outer.restClient.models.get(outer.restClient.models.size()-1), is);

	}
}
