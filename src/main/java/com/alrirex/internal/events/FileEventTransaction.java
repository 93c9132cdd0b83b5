/*
 * Sends a snapshot of stored events. begin rotates the live file, then sorts every event file and
 * renames it with a trailing underscore. writeTo streams the files as one JSON array, commit
 * deletes them and cancel renames them back. Each of the other three methods throws
 * IllegalStateException until begin has run.
 */
package com.alrirex.internal.events;

import com.alrirex.internal.scan.AppUtils;
import com.alrirex.internal.scan.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Arrays;

class FileEventTransaction implements EventTransaction {
	final FileEventStorage storage;

	private File[] files;

	FileEventTransaction(FileEventStorage storage) {
		this.storage = storage;
	}

	@Override
	public EventTransaction begin() throws IOException {
		//logically first write the events to a new file
		storage.openWriter();

		files = storage.markForSending(storage.listEventFiles(true));

		return this;
	}

	@Override
	public EventTransaction writeTo(OutputStream os) throws IOException {
		if (files == null) throw new IllegalStateException("begin has not been called");
		Logger.debug(FileEventStorage.TAG, "reading event data from files: %s", Arrays.toString(files));
		PrintWriter writer = new PrintWriter(os);

		//returns empty JSON array for empty data
		writer.print('[');

		int validEvents = 0;
		for (int i = 0, len = files.length; i < len; ++i) {
			// Empty files are skipped so no stray comma is written; with none left the output is
			// [].
			if (files[i].length() > 0) {
				if (validEvents > 0) {
					writer.print(',');
					writer.flush();
				}
				AppUtils.copyFile(files[i], writer);
				writer.flush();
				validEvents++;
			} else {
				Logger.warn(FileEventStorage.TAG, "zero length events file: %s, skipping", files[i]);
			}
		}

		writer.print(']');
		writer.flush();

		return this;
	}

	@Override
	public boolean cancel() {
		if (files == null) throw new IllegalStateException("begin has not been called");
		boolean success = true;
		try {
			FileEventStorage.unmarkForSending(files);
		} catch (IOException e) {
			Logger.warnThrowable(FileEventStorage.TAG, e, "clearing transaction files failed: %s", Arrays.toString(files));
			success = false;
		}
		return success;
	}

	@Override
	public boolean commit() {
		if (files == null) throw new IllegalStateException("begin has not been called");
		boolean success = true;
		for (File f : files) {
			// Keeps deleting after a failure and returns false if any file was not deleted.
			if (!f.delete()) {
				success = false;
			}
		}
		return success;
	}
}
