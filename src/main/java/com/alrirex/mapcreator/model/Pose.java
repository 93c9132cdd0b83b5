/*
 * Holds a 3D position, a timestamp and a heading; the copy constructor copies all five primitive
 * fields, so a copy shares no state with its source.
 */
package com.alrirex.mapcreator.model;

public class Pose {
    public float posX;
    public float posY;
    public float posZ;
    public long timestamp;
    public float heading;

    public Pose(float x, float y, float z, long t, float h) {
        this.posX = 0;
        this.posY = 0;
        this.posZ = 0;
        this.timestamp = 0;
        this.heading = 0;
        this.posX = x;
        this.posY = y;
        this.posZ = z;
        this.timestamp = t;
        this.heading = h;
    }

    /**
     * A null other throws a NullPointerException on the first field read.
     */
    public Pose(Pose other) {
        this.posX = 0;
        this.posY = 0;
        this.posZ = 0;
        this.timestamp = 0;
        this.heading = 0;
        this.posX = other.posX;
        this.posY = other.posY;
        this.posZ = other.posZ;
        this.timestamp = other.timestamp;
        this.heading = other.heading;
    }
}
