/*
 * Adds no methods of its own to PositionListener; it only narrows the type.
 */
package com.alrirex.sdk;

public interface LocationCallback extends PositionListener {
}
