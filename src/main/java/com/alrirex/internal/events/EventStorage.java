package com.alrirex.internal.events;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stores events into a persistent backing store.
 *
 * Writes may be buffered until {@link #flush()} is called.
 */
public interface EventStorage extends Closeable { //Closeable declares "throws IOException"

	/**
	 * Appends a new event to storage. Written bytes may only be written to persistent storage
	 * after a call to flush.
	 */
	void append(Event event) throws IOException;

	/**
	 * Flush forces a write to persistent storage of all pending data.
	 */
	void flush() throws IOException;

	/**
	 * Reports whether stored events exist that a transaction could send; events still buffered
	 * before flush may not count.
	 */
	boolean hasEvents() throws IOException;

	/**
	 * Begin a transaction for reading saved events.
	 *
	 * @return a transaction object.
	 */
	EventTransaction beginTransaction();

	/**
	 * Removes all events that have been saved.
	 */
	void removeAll() throws IOException;
}
