package com.alrirex.sdk;

public interface PositioningOptions {

    /** The floor plan id. */
    String getParameters();
}
