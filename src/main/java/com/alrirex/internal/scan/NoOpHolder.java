/*
 * Declares an empty package-private class with no members.
 */
package com.alrirex.internal.scan;

class NoOpHolder {
}
