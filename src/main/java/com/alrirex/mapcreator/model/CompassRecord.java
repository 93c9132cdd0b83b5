package com.alrirex.mapcreator.model;

import android.database.Cursor;

/**
 * Compass value with its accuracy and database identity. rowId and sessionId stay -1 until loaded
 * from a cursor.
 */
public class CompassRecord extends TimedValue {

	public int accuracy = 0;
	public long rowId = -1;
	public long sessionId = -1;

	public CompassRecord() {
		super(0,0);
	}

	public CompassRecord(float value, long timestamp) {
		super(value,timestamp);
	}

	/**
	 * Build a new CompassRecord from SQLite cursor pointing at db row
	 * 
	 * The cursor must obey the following schema
	 * <pre>
	 *   Column:   0         1          2          3    4
	 *   Type:     Long      Long       Long       Float Int
	 *   Schema: _ROWID session_id timestamp    value  Accuracy
	 * </pre>
	 */
	public static CompassRecord fromCursor(Cursor cursor) {
		// Columns are read by index, so the query's column order must match the schema above, and
		// the cursor must already sit on a row.
		CompassRecord compass = new CompassRecord();
		compass.rowId = cursor.getLong(0);
		compass.sessionId = cursor.getLong(1);
		compass.timestamp = cursor.getLong(2);
		compass.value = cursor.getFloat(3);
		compass.accuracy = cursor.getInt(4);
		return compass;
	}
}
