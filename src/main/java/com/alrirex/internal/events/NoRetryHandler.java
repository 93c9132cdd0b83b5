/*
 * Reports no backend response as a failure, whatever its status code; the task is only stored.
 */
package com.alrirex.internal.events;

import com.alrirex.internal.backend.BackendErrorHandler;
import com.alrirex.internal.backend.BackendResponse;

class NoRetryHandler extends BackendErrorHandler {
	final UploadTask task;


	NoRetryHandler(UploadTask task) {
		this.task = task;
	}

	@Override
	public boolean isFailure(BackendResponse response) {
		return false;
	}
}
