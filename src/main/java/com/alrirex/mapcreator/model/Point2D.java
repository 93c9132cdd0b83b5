/*
 * Holds a 2D point with row and parent ids, a label and a timestamp, created empty, from
 * coordinates, or from a database cursor.
 */
package com.alrirex.mapcreator.model;

import android.database.Cursor;

public class Point2D {
    public long rowId, parentId;
    public float coordX, coordY;
    public String label;
    public long timestamp;

    public Point2D() {
        rowId = 0;
        parentId = 0;
        coordX = 0;
        coordY = 0;
        label = "";
        timestamp = 0;
    }

    public Point2D(float x, float y) {
        rowId = 0;
        parentId = 0;
        coordX = 0;
        coordY = 0;
        label = "";
        timestamp = 0;
        this.coordX = x;
        this.coordY = y;

    }

    /**
     * Columns are read by position as rowId, parentId, X, Y, timestamp, label, in that order.
     */
    static public Point2D fromCursor(Cursor c) {
        Point2D n = new Point2D();
        n.rowId = c.getLong(0);
        n.parentId = c.getLong(1);
        n.coordX = c.getFloat(2);
        n.coordY = c.getFloat(3);
        n.timestamp = c.getLong(4);
        n.label = c.getString(5);
        return n;
    }

    @Override
    public String toString() {
        // Prints only the coordinates, e.g. (1.5,2.0); ids, label and timestamp are left out.
        return "(" + coordX + "," + coordY + ")";
    }
}
