/*
 * Uploads stored events on a background thread. It flushes storage, and if rotated event files
 * exist it begins a transaction, writes them into memory as a JSON array and posts them with the
 * access key. A 204 commits and so deletes the sent files. A 400 cancels and then deletes all
 * event files, and any other code or exception cancels, keeping the files for a later upload.
 */
package com.alrirex.internal.events;

import android.os.AsyncTask;

import com.alrirex.internal.scan.Logger;

import java.io.ByteArrayOutputStream;

class UploadTask extends AsyncTask {
	final EventManager manager;
	final String accessKey;

	UploadTask(EventManager manager, String accessKey) {
		this.manager = manager;
		this.accessKey = accessKey;
	}

	@Override
	protected Object doInBackground(Object[] params) {

		EventTransaction transaction = null;

		try {
			manager.storage.flush();
			transaction = manager.storage.beginTransaction();

			ByteArrayOutputStream data = new ByteArrayOutputStream();
			if (manager.storage.hasEvents()) {
				transaction.begin();

				transaction.writeTo(data);
				data.close();
				Integer code = (Integer)manager.context.getBackendApi()
						.sendEvents(new StatusCodeHandler(), accessKey, data.toByteArray())
						.setErrorHandler(new NoRetryHandler(this))
						.execute();

				Logger.debug(EventManager.TAG, "uploading: %s, got status: %d",
						data.toString(), code);

				if (code == 204) { //no content, success
					EventManager.commitTransaction(transaction);
				} else if (code == 400) { //bad request
					//remove all unsent events
					Logger.warn(EventManager.TAG, "bad request, cleaning all unsent data");
					EventManager.cancelTransaction(transaction);
					manager.storage.removeAll();

				} else {
					EventManager.cancelTransaction(transaction);
				}
			} else {
				Logger.debug(EventManager.TAG, "no events to upload");
			}
		} catch (Exception e) {
			Logger.warnThrowable(EventManager.TAG, e, "uploading events failed " + e);
			EventManager.cancelTransaction(transaction);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// AsyncTask runs this on the main thread once the upload is over; clearing the field lets
		// EventManager.upload start a new task.
		manager.uploadTask = null;
	}
}
