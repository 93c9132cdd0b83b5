/*
 * Holds one log row (ids, start and end times, name, description and status), built directly or
 * from a database cursor whose columns must come in a fixed order.
 */
package com.alrirex.mapcreator.model;

import android.database.Cursor;

public class LogEntry {
    public long rowId, parentId;
    public long startTime, endTime;
    public String name;
    public String description;
    public int status;

    public LogEntry() {
        parentId = rowId = 0;
    }

    /**
     * The taskId argument is stored in status, not in an id field; both ids start at 0.
     */
    public LogEntry(long timestamp, int taskId, String name, String description, long finishedTimestamp) {
        this.parentId = this.rowId =0;
        this.startTime = timestamp;
        this.endTime = finishedTimestamp;
        this.status = taskId;
        this.name = name;
        this.description = description;
    }

    /**
     * Reads columns by position 0 to 6 as rowId, parentId, startTime, endTime, name, description,
     * status, so the query must select them in that order.
     */
    static public LogEntry fromCursor(Cursor c) {
        LogEntry e = new LogEntry();
        e.rowId = c.getLong(0);
        e.parentId = c.getLong(1);
        e.startTime = c.getLong(2);
        e.endTime = c.getLong(3);
        e.name = c.getString(4);
        e.description = c.getString(5);
        e.status = c.getInt(6);
        return e;
    }

    /**
     * Joins all fields with commas; a null name or description prints as null.
     */
    public String toString(){
        return rowId + "," + parentId + "," + startTime + "," + endTime + ","
                + name + "," +description + "," + status;
    }
}
