/*
 * Only holds a final RestClient reference set at construction; it has no behaviour of its own.
 */
package com.alrirex.mapcreator.controller;

/**
 * Download handler of the RestClient whose activity and lists its runnables use.
 */
class ModelDownloadHandler {

	final RestClient restClient;

	ModelDownloadHandler(RestClient restClient) {
		this.restClient = restClient;
	}
}
