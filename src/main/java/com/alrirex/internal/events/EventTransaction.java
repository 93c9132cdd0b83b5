package com.alrirex.internal.events;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A snapshot of stored events. {@link #begin()} is used to bind to current snapshot.
 */
public interface EventTransaction {
	/**
	 * Binds to the events stored so far.
	 *
	 * @return this object
	 */
	EventTransaction begin() throws IOException;

	/**
	 * Writes the events of this transaction as a JSON array.
	 *
	 * @return this object
	 */
	EventTransaction writeTo(OutputStream os) throws IOException;

	/**
	 * Cancel returns the snapshot to storage for a later transaction; commit discards it. Both
	 * return false when not done cleanly.
	 */
	boolean cancel();
	boolean commit();
}
