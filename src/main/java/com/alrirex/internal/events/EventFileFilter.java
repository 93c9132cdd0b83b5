/*
 * Accepts names starting with "events.bin.", which covers rotated and underscore-marked files but
 * not the live events.bin itself.
 */
package com.alrirex.internal.events;

import java.io.File;
import java.io.FileFilter;

class EventFileFilter implements FileFilter {
	final FileEventStorage storage;

	EventFileFilter(FileEventStorage storage) {
		this.storage = storage;
	}

	@Override
	public boolean accept(File file) {
		return file.getName().startsWith("events.bin.");
	}
}
