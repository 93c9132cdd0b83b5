/*
 * Holds the RestClient that the floor-download runnables reach for the activity and floor list.
 */
package com.alrirex.mapcreator.controller;

/**
 * Download handler of the RestClient whose activity and lists its runnables use.
 */
class FloorDownloadHandler {

	final RestClient restClient;

	FloorDownloadHandler(RestClient restClient) {
		this.restClient = restClient;
	}
}
