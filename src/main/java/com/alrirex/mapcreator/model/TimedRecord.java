/*
 * Extends TimedValue with a row id, link id and flags, defaulting both ids to -1.
 */
package com.alrirex.mapcreator.model;

import android.database.Cursor;

public class TimedRecord extends TimedValue {
    public long rowId, linkId;
    public int flags;

    public TimedRecord() {
        super(0,0);
        rowId = -1;
        linkId = -1;
        flags = 0;
    }
    public TimedRecord(float val, long timestamp) {
        super(val,timestamp);
        rowId = -1;
        linkId = -1;
        flags = 0;
    }

    /**
     * Reads five columns in order: rowId, linkId, timestamp, value, flags; only this method
     * replaces the -1 ids.
     */
    public static TimedRecord fromCursor(Cursor cur) {
        TimedRecord sr = new TimedRecord();
        sr.rowId = cur.getLong(0);
        sr.linkId = cur.getLong(1);
        sr.timestamp = cur.getLong(2);
        sr.value = cur.getFloat(3);
        sr.flags = cur.getInt(4);
        return sr;
    }
}
