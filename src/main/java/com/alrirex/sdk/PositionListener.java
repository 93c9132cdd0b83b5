/*
 * Callback interface with a single abstract method taking a Position, so a lambda can implement
 * it.
 */
package com.alrirex.sdk;

public interface PositionListener {

    void onPositionChanged(Position position);
}
