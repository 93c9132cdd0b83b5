/*
 * Coordinates event collection: addEvent queues events, the worker thread started in init drains
 * the queue into storage, and upload starts an UploadTask. The worker creates storage lazily,
 * under an events directory in the SDK root, when the first event arrives, so upload only logs and
 * returns until then. destroy sets stopped and interrupts the worker, after which addEvent returns
 * false.
 */
package com.alrirex.internal.events;

import android.os.AsyncTask;
import android.os.Bundle;

import com.alrirex.internal.Lifecycle;
import com.alrirex.internal.SdkContext;
import com.alrirex.internal.scan.Logger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class EventManager implements Lifecycle {
	static final String TAG = Logger.tagForName("EventManager");

	/**
	 * Volatile so the worker loop sees the flag set by destroy without taking this object's lock.
	 */
	volatile boolean stopped;

	SdkContext context;
	EventStorage storage;
	EventWriterThread worker;

	LinkedBlockingQueue queue;

	AsyncTask uploadTask;

	public EventManager() {
	}

	@Override
	public void init(SdkContext context) {
		this.context = context;
		this.queue = new LinkedBlockingQueue();
		worker = new EventWriterThread(this);
		worker.start();
	}

	@Override
	public synchronized void destroy() {
		stopped = true;
		worker.interrupt();
		queue = null;
	}

	@Override
	public void logStatistics(Bundle out) {
	}

	public synchronized boolean addEvent(Event event) {
		Logger.debug(TAG, "add %s", event);
		if (!stopped) {
			queue.add(event);
			return true;
		}
		return false;
	}

	public synchronized void upload(String accessKey) {
		if (storage == null) {
			Logger.info(TAG, "not uploading, nothing logged or storage not available");
		} else if (uploadTask != null) {
			Logger.info(TAG, "pending upload task already running");
		} else {
			// UploadTask.onPostExecute clears uploadTask, so another upload is refused until the
			// running one has finished.
			uploadTask = new UploadTask(this, accessKey);
			uploadTask.execute();
		}
	}

	final boolean ensureStorage() {
		if (storage == null) {
			storage = createStorage();
		}
		return storage != null;
	}

	EventStorage createStorage() {
		final File root = new File(context.getRootDir(), "events");

		if (!root.exists()) {
			root.mkdirs();
		}

		// Returns null if the directory cannot be created or accessed, or if FileEventStorage
		// cannot open its writer; ensureStorage then tries again on the next event.
		if (root.exists() && root.canRead() && root.canWrite()) {
			try {
				return new FileEventStorage(root);
			} catch (IOException e) {
				Logger.errorThrowable(TAG, e, "error initializing FileEventStorage");
			}
		}
		return null;
	}

	static void cancelTransaction(EventTransaction transaction) {
		if (!transaction.cancel()) {
			Logger.warn(TAG, "transaction was not cleanly canceled");
		}
	}

	static void commitTransaction(EventTransaction transaction) {
		if (!transaction.commit()) {
			Logger.warn(TAG, "transaction was not cleanly committed, some sent events may not be cleared");
		}
	}
}
