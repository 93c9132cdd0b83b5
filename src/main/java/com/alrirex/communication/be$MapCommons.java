package com.alrirex.communication;

/**
 * Common data of a map. No caller reads or sets its contents (EmptyMessage).
 */
public final class be$MapCommons extends EmptyMessage {
}
