/*
 * Runnable that passes a downloaded floor file stream to RestClient.loadFloor, together with the
 * current selector IDs and the newest floor entry.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.FloorData;

import java.io.FileInputStream;

class FloorDownloadLoadRunnable implements Runnable {
	
	final FloorDownloadHandler handler;
	/**
	 * The stream is handed on as it is; this class neither opens nor closes it.
	 */
	final FileInputStream is;

	FloorDownloadLoadRunnable(FloorDownloadHandler handler, FileInputStream is) {
		this.handler = handler;
		this.is = is;
	}

	@Override
	public void run() {
		// Uses the currently selected venue and floor IDs and the last entry of floors, which must
		// be non-empty.
		handler.restClient.loadFloor(handler.restClient.activity.venueSelector.getSelectedId(), handler.restClient.activity.floorSelector.getSelectedId(),
				(FloorData) handler.restClient.floors.get(handler.restClient.floors.size()-1), is);

	}
}
