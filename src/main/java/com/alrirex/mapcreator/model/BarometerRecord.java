package com.alrirex.mapcreator.model;

import android.database.Cursor;

/**
 * Barometer value with its accuracy and database identity. rowId and sessionId are -1 until loaded
 * from a cursor.
 */
public class BarometerRecord extends TimedValue {
	public int accuracy = 0;
	public long rowId = -1;
	public long sessionId = -1;

	public BarometerRecord() {
		super(0,0);
	}
	
	public BarometerRecord(float value, long timestamp) {
		super(value,timestamp);
	}

	/**
	 * Build a new BarometerRecord from SQLite cursor pointing at db row
	 * 
	 * The cursor must obey the following schema
	 * <pre>
	 *   Column:   0         1          2          3      4
	 *   Type:     Long      Long       Long       Float  Int
	 *   Schema: _ROWID session_id timestamp    value  Accuracy
	 * </pre>
	 */
	public static BarometerRecord fromCursor(Cursor cursor) {
		// Columns are read by index, so the query's column order must match the schema above, and
		// the cursor must already sit on a row.
		BarometerRecord baro = new BarometerRecord();
		baro.rowId = cursor.getLong(0);
		baro.sessionId = cursor.getLong(1);
		baro.timestamp = cursor.getLong(2);
		baro.value = cursor.getFloat(3);
		baro.accuracy = cursor.getInt(4);
		return baro;
	}
}
