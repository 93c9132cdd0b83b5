package com.alrirex.mapcreator.model;

import android.database.Cursor;

/**
 * Gyroscope value with its accuracy and database identity. rowId and sessionId stay -1 until
 * loaded from a cursor.
 */
public class GyroRecord extends TimedValue {

	public int accuracy = 0;
	public long rowId = -1;
	public long sessionId = -1;

	public GyroRecord() {
		super(0,0);
	}
	
	public GyroRecord(float value, long timestamp) {
		super(value,timestamp);
	}

	/**
	 * Build a new GyroRecord from SQLite cursor pointing at db row
	 * 
	 * The cursor must obey the following schema
	 * <pre>
	 *   Column:   0         1          2          3    4
	 *   Type:     Long      Long       Long       Float Int
	 *   Schema: _ROWID session_id timestamp    value  Accuracy
	 * </pre>
	 */
	public static GyroRecord fromCursor(Cursor cursor) {
		// Columns are read by index, so the query's column order must match the schema above, and
		// the cursor must sit on a row.
		GyroRecord gyro = new GyroRecord();
		gyro.rowId = cursor.getLong(0);
		gyro.sessionId = cursor.getLong(1);
		gyro.timestamp = cursor.getLong(2);
		gyro.value = cursor.getFloat(3);
		gyro.accuracy = cursor.getInt(4);
		return gyro;
	}
}
