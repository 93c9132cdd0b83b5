/*
 * Global static switch; false until set, as boolean fields default.
 */
package com.alrirex.core;

public class FeatureFlags {

    /** When set, backend error texts include the HTTP status message. */
    public static boolean enabled;
}
