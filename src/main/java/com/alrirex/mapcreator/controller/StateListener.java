/*
 * Listener for positioning session state. One method reports the entered PositioningState, and the
 * other pairs the state with an integer service state.
 */
package com.alrirex.mapcreator.controller;

public interface StateListener {

  public void onStateEntered(PositioningState state);

  public void onStateChanged(int serviceState, PositioningState state);
}
