/*
 * Takes queued events one at a time and appends them to the manager's storage until the manager is
 * stopped, then closes storage. Events are dropped while storage cannot be created, and an
 * IOException skips only the event that failed.
 */
package com.alrirex.internal.events;

import com.alrirex.internal.scan.AppUtils;
import com.alrirex.internal.scan.Logger;

import java.io.IOException;

class EventWriterThread extends Thread {
	final EventManager manager;

	EventWriterThread(EventManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		while (!manager.stopped) {
			try {
				// take blocks; the interrupt from destroy wakes it with InterruptedException, and
				// the loop then rechecks stopped.
				Event event = (Event) manager.queue.take(); //blocks
				if (manager.ensureStorage()) {
					manager.storage.append(event);
				} else {
					Logger.warn(EventManager.TAG, "event storage not available, dropping events");
					//discard incoming events
				}
			}
			catch (InterruptedException e) {
				//stop blocking for events
			}
			catch (IOException e) {
				Logger.errorThrowable(EventManager.TAG, e, "saving event failed, skipped");
				//bad save, try to continue with next event
			}
		}
		AppUtils.closeQuietly(manager.storage);
	}
}
