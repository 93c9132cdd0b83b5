/*
 * Extends Pose with a row id, link id and flags; the constructors and fromCursor leave heading at
 * 0.
 */
package com.alrirex.mapcreator.model;

import android.database.Cursor;

public class SampleRecord extends Pose {
    public long rowId, linkId;
    public int flags;

    public SampleRecord() {
        super(0,0,0,0,0);
        // Both ids start at -1 and are replaced only by fromCursor.
        rowId = -1;
        linkId = -1;
        flags = 0;
    }

    public SampleRecord(float x, float y, float z, long timestamp) {
        super(x,y,z,timestamp,0);
        rowId = -1;
        linkId = -1;
        flags = 0;
    }

    /**
     * Column order is rowId, linkId, timestamp, X, Y, Z, flags; no heading column is read.
     */
    public static SampleRecord fromCursor(Cursor cur) {
        SampleRecord sr = new SampleRecord();
        sr.rowId = cur.getLong(0);
        sr.linkId = cur.getLong(1);
        sr.timestamp = cur.getLong(2);
        sr.posX = cur.getFloat(3);
        sr.posY = cur.getFloat(4);
        sr.posZ = cur.getFloat(5);
        sr.flags = cur.getInt(6);
        return sr;
    }
}
