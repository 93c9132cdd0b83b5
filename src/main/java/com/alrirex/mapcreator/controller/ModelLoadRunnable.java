package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ModelData;

import java.io.FileInputStream;

class ModelLoadRunnable implements Runnable {
	
	final MappingDownloadHandler outer;
	final FileInputStream is;

	ModelLoadRunnable(MappingDownloadHandler o, FileInputStream fis) {
		outer = o;
		is = fis;
	}

	@Override
	public void run() {
		// Loads into the last model in the list, so models must be non-empty when this runs.
		outer.restClient.loadModel((ModelData) outer.restClient.models.get(outer.restClient.models.size()-1), is);
	}
}
