/*
 * Holds one located reading with ids, session, timestamp, sequence number and latitude, longitude
 * and altitude as doubles, built directly or from a database cursor.
 */
package com.alrirex.mapcreator.model;

import android.database.Cursor;

public class SensorRecord {
    public long rowId, parentId;
    public long sessionId, timestamp, sequence;
    public double latitude, longitude, altitude;

    public SensorRecord() {
        this.parentId = 0;
        // rowId starts at -1 while parentId starts at 0; fromCursor overwrites both.
        this.rowId = -1;
        this.sessionId = 0;
        this.timestamp = 0;
        this.sequence = 0;
        this.latitude = 0;
        this.longitude = 0;
        this.altitude = 0;
    }

    /**
     * Sets only the timestamp and the three coordinates; ids, session and sequence keep the
     * defaults assigned above.
     */
    public SensorRecord(long t, double lat, double lon, double alt) {
        this.parentId = 0;
        this.rowId = -1;
        this.sessionId = 0;
        this.timestamp = 0;
        this.sequence = 0;
        this.latitude = 0;
        this.longitude = 0;
        this.altitude = 0;
        this.timestamp = t;
        this.latitude = lat;
        this.longitude = lon;
        this.altitude = alt;
    }

    /**
     * Columns must come in the order rowId, parentId, sessionId, timestamp, sequence, latitude,
     * longitude, altitude.
     */
    public static SensorRecord fromCursor(Cursor cur) {
        SensorRecord sr = new SensorRecord();
        sr.rowId = cur.getLong(0);
        sr.parentId = cur.getLong(1);
        sr.sessionId = cur.getLong(2);
        sr.timestamp = cur.getLong(3);
        sr.sequence = cur.getLong(4);
        sr.latitude = cur.getDouble(5);
        sr.longitude = cur.getDouble(6);
        sr.altitude = cur.getDouble(7);
        return sr;
    }

}
