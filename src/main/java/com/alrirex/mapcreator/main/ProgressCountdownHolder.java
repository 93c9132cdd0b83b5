/*
 * Holds only a final reference to the positioning screen, set once in the constructor.
 */
package com.alrirex.mapcreator.main;

/**
 * Owner of a CountdownFinishTimer: the screen whose in-progress dialog the timer hides.
 */
class ProgressCountdownHolder {
    final PositioningActivity activity;

    ProgressCountdownHolder(PositioningActivity activity) {
        this.activity = activity;
    }
}
