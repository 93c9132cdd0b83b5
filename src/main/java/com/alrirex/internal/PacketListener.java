package com.alrirex.internal;

/**
 * Interface to listen positioning packets.
 */
public interface PacketListener {

    /**
     * Called when a positioning packet is available.
     */
    public void onPacket(byte[] packet);
}
