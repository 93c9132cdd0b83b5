/*
 * Orders event files with String.compareTo on their names, a char-by-char comparison that ignores
 * locale; FileEventStorage uses it to sort files before sending.
 */
package com.alrirex.internal.events;

import java.io.File;
import java.util.Comparator;

class EventFileComparator implements Comparator<File> {
	final FileEventStorage storage;


	EventFileComparator(FileEventStorage storage) {
		this.storage = storage;
	}

	@Override
	public int compare(File o1, File o2) {
		//locale independent comparison
		return compareByName(o1, o2);
	}

	public int compareByName(File o1, File o2) {
		return o1.getName().compareTo(o2.getName());
	}
}
