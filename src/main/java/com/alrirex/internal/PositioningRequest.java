/*
 * Pairs positioning options with their listener so both travel as one Message object to
 * PositioningHandler.
 */
package com.alrirex.internal;

class PositioningRequest {

    final PositioningManager owner;

    com.alrirex.sdk.PositioningOptions request;
    com.alrirex.sdk.PositionListener listener;

    PositioningRequest(PositioningManager owner) {
        this.owner = owner;
    }
}
