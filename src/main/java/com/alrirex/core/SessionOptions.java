package com.alrirex.core;

/**
 * Opaque session option.
 */
public interface SessionOptions {
}
