package com.alrirex.mapcreator.model;

import android.database.Cursor;

/**
 * Pose read from the scan table. Both constructors fix heading at 0, and rowId and sessionId stay
 * -1 until loaded from a cursor.
 */
public class ScanRecord extends Pose {
	public long rowId = -1;
	public long sessionId = -1;
	public int kind = 0;

	public ScanRecord() {
		super(0, 0, 0, 0, 0);
	}

	public ScanRecord(float posX, float posY, float posZ, long timestamp) {
		super(posX, posY, posZ, timestamp, 0);
	}

	/**
	 * Build a new ScanRecord from SQLite cursor pointing at db row
	 *
	 * The cursor must obey the following schema
	 * <pre>
	 *   Column:   0      1         2          3     4     5      6
	 *   Type:     Long   Long      Long       Float Float Float  Int
	 *   Schema: _ROWID session_id timestamp  px    py    pz     kind
	 * </pre>
	 */
	public static ScanRecord fromCursor(Cursor cursor) {
		// Columns are read by index, so the query's column order must match the schema above. The
		// cursor must already sit on a row, and heading stays 0.
		ScanRecord record = new ScanRecord();
		record.rowId = cursor.getLong(0);
		record.sessionId = cursor.getLong(1);
		record.timestamp = cursor.getLong(2);
		record.posX = cursor.getFloat(3);
		record.posY = cursor.getFloat(4);
		record.posZ = cursor.getFloat(5);
		record.kind = cursor.getInt(6);
		return record;
	}
}
