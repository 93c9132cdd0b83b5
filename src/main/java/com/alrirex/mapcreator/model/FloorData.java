/*
 * Raw bytes only; the public array stays null until something assigns it.
 */
package com.alrirex.mapcreator.model;

/**
 * Content of a downloaded floor file of a venue, filled by RestClient.loadFloor.
 */
public class FloorData {
    public byte[] content;
}
