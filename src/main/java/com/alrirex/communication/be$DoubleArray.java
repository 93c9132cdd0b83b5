package com.alrirex.communication;

/**
 * An array of doubles in a magnetic map. No caller reads or sets its contents (EmptyMessage).
 */
public final class be$DoubleArray extends EmptyMessage {
}
