package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.FloorData;

import java.io.FileInputStream;

class FloorDownloadLoadRunnable implements Runnable {
	
	final FloorDownloadHandler outer;
	final FileInputStream is;

	FloorDownloadLoadRunnable(FloorDownloadHandler o, FileInputStream fis) {
		outer = o;
		is = fis;
	}

	@Override
	public void run() {
		// Uses the currently selected venue and floor IDs and the last entry of floors, which must
		// be non-empty.
		outer.restClient.loadFloor(outer.restClient.activity.venueSelector.getSelectedId(), outer.restClient.activity.floorSelector.getSelectedId(),
				(FloorData) outer.restClient.floors.get(outer.restClient.floors.size()-1), is);

	}
}
