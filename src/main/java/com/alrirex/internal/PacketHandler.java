/*
 * Forwards positioning packets from the sensor processing side to the positioning client, but only
 * while the owning manager is waiting for a fix or already positioning.
 */
package com.alrirex.internal;

import com.alrirex.internal.scan.Logger;

class PacketHandler implements PacketListener {

    final PositioningManager owner;

    PacketHandler(PositioningManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPacket(byte[] payload) {
        Logger.verbose(PositioningManager.TAG, "onPacket");
        // In any other state, such as after stopPositioningInternal returned to
        // SESSION_INITIALIZED, the packet is dropped and only a warning is logged.
        if (owner.state == PositioningState.WAITING_FOR_FIX || owner.state == PositioningState.POSITIONING) {
            owner.positioningClient.sendPacket(payload);
        } else {
            Logger.warn(PositioningManager.TAG, "receiving positioning packets in unexpected state: " + owner.state +
                ", did you remember to stop positioning with CPA?");
        }
    }
}
