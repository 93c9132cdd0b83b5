/*
 * Maps each API version to the URL path prefix that its endpoints are built under.
 */
package com.alrirex.internal.backend;

/**
 * Backend server API versions.
 */
public enum BackendVersion {

    V1("/atlas"),
    V2("/v2"),
    SDK_V1("/sdk/v1");

    /**
     * This is the prefix handed to the URL builder, for example "/v2" for V2.
     */
    final String path;

    BackendVersion(String path) {
        this.path = path;
    }

}
