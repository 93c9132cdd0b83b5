/*
 * Keeps events as comma-joined JSON objects, with no brackets, in a live file named events.bin.
 * openWriter renames any existing events.bin to events.bin.<nanoTime> and opens a new one. Only
 * these rotated files are listed, marked with a trailing underscore while sending, and read back
 * by FileEventTransaction, while new appends go to the fresh file.
 */
package com.alrirex.internal.events;

import com.alrirex.internal.scan.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

public class FileEventStorage implements EventStorage, Closeable {

	static final String TAG = Logger.tagForName("FileEventStorage");

	private File directory;

	private File file;
	/**
	 * Number of events written to the current file; it decides whether a separating comma comes
	 * first and whether close deletes the file as empty.
	 */
	private int eventCount = 0;
	private EventSerializer serializer;
	private PrintWriter writer;

	FileEventStorage(File dir) throws IOException {
		this.directory = dir;
		this.serializer = new EventSerializer();
		openWriter();
	}

	@Override
	public synchronized void append(Event event) throws IOException {
		// The first event in a file has no leading comma, so three appends give {a},{b},{c}.
		if (eventCount > 0) {
			//separate each event
			writer.print(',');
		}
		String json = serializer.serialize(event);
		Logger.debug(TAG, "appending event %d: %s to file: %s", this.eventCount, json, file);
		writer.print(json);
		++eventCount;
	}

	@Override
	public EventTransaction beginTransaction() {
		return new FileEventTransaction(this);
	}

	@Override
	public boolean hasEvents() throws IOException {
		// Only rotated or marked files are counted, so events that are only in the live events.bin
		// give false.
		File[] files = listEventFiles(false);
		return files.length > 0;
	}

	@Override
	public void removeAll() throws IOException {
		File[] files = listEventFiles(false);
		for (File f : files) {
			f.delete();
		}
	}

	@Override
	public synchronized void close() {
		// Deletes the file if nothing was appended and resets file, writer and count so openWriter
		// can start again; throws if no file is open.
		if (writer != null && file != null) {
			writer.flush();
			writer.close();

			if (eventCount == 0) {
				//delete empty file
				if (!file.delete()) {
					Logger.warn(TAG, "deleting empty events file failed: %s", file);
				}
			}

			writer =  null;
			file = null;
			eventCount = 0;
		} else {
			throw new IllegalStateException("cannot close, stream not open");
		}
	}

	@Override
	public void flush() throws IOException{
		flushOrReopen(false);
	}

	void flushOrReopen(boolean forceReopen) throws IOException {
		// With forceReopen true, openWriter closes and rotates the current file instead of
		// flushing it.
		if (forceReopen) {
			openWriter();
		} else {
			if (writer != null) {
				writer.flush();
			} else {
				throw new IllegalStateException("cannot flush, stream not open");
			}
		}
	}

	File[] listEventFiles(boolean sort) throws IOException {
		File[] files = directory.listFiles(new EventFileFilter(this));
		if (files == null) throw new IOException("could not list files in directory: " + directory);

		if (sort) {
			Arrays.sort(files, new EventFileComparator(this));
		}

		return files;
	}

	/**
	 * Marks given files for sending. Currently done via renaming.
	 */
	File[] markForSending(File[] files) throws IOException {
		File[] renamed = new File[files.length];

		IOException ioException = null;

		for (int i = 0; i < files.length; ++i) {
			File f = files[i];
			String name = f.getName();

			// A name that already ends in _ is kept, so files left marked by an earlier attempt
			// are sent again.
			if (!name.endsWith("_")) {

				File renamedFile = new File(directory, name + "_");
				if (!f.renameTo(renamedFile)) {
					// A failed rename is kept and thrown only after every file has been tried.
					ioException = new IOException("failed to rename file for sending");
				}
				renamed[i] = renamedFile;

			} else {
				//skip already marked (rename failed previously)
				renamed[i] = f;
			}
		}

		if (ioException != null) {
			throw ioException;
		}

		return renamed;
	}

	static void unmarkForSending(File[] files) throws IOException {
		IOException ioException = null;
		for (File f : files) {
			final String name = f.getName();
			if (name.endsWith("_")) {
				// Drops the one trailing underscore, turning events.bin.42_ back into
				// events.bin.42.
				final File orig = new File(f.getParentFile(), name.substring(0, name.length() - 1));
				if (!f.renameTo(orig)) {
					ioException = new IOException("failed renaming file: " + f + " to: " + orig);
				}
			}
		}

		if (ioException != null) {
			throw ioException;
		}
	}

	final synchronized void openWriter() throws IOException {
		if (file != null) {
			close();
		}

		File current = new File(directory, "events.bin");
		if (current.exists()) {
			//move existing file out of the way
			for (;;) {
				// Tries new nanoTime suffixes until one names no existing file; if the rename then
				// fails it throws, leaving no file open.
				String id = "." + System.nanoTime();
				File renamed = new File(directory, "events.bin" + id);
				if (!renamed.exists()) {
					if (current.renameTo(renamed)) {
						break;
					} else {
						throw new IOException("could not rename file: " + current);
					}
				}
			}

			file = new File(directory, "events.bin");
		} else {
			file = current;
		}

		// PrintWriter(File) creates or truncates the file and buffers output until flush or close.
		writer = new PrintWriter(file);
	}
}
