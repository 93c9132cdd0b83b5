/*
 * Adds to the field-less base an isInitialized that always returns true.
 */
package com.alrirex.communication;

/**
 * An id message. No caller reads or sets its contents (EmptyMessage).
 */
public final class positioning_common$UUID extends EmptyMessage {
    public final boolean isInitialized() {
        return true;
    }
}
