package com.alrirex.core;

/**
 * Opaque tag passed to response parsers.
 */
public interface Marker {
}
