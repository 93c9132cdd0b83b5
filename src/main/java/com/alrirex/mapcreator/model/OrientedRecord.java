package com.alrirex.mapcreator.model;

import android.database.Cursor;

/**
 * Pose with a heading plus database identity. rowId and sessionId stay -1 until loaded from a
 * cursor.
 */
public class OrientedRecord extends Pose {
	public long rowId = -1;
	public long sessionId = -1;
	public int kind = 0;

	public OrientedRecord() {
		super(0,0,0,0,0);
	}

	public OrientedRecord(float posX, float posY, float posZ, long timestamp, float heading) {
		super(posX, posY, posZ, timestamp, heading);
	}

	/**
	 * Build a new OrientedRecord from SQLite cursor pointing at db row
	 *
	 * The cursor must obey the following schema
	 * <pre>
	 *   Column:   0      1         2          3    4    5    6        7
	 *   Type:     Long   Long      Long       Float Float Float    Float Int
	 *   Schema: _ROWID session_id timestamp  px    py    pz      theta kind
	 * </pre>
	 */
	public static OrientedRecord fromCursor(Cursor cursor) {
		// Column 6 (theta) fills heading. Columns are read by index, so the query's column order
		// must match the schema above, and the cursor must sit on a row.
		OrientedRecord record = new OrientedRecord();
		record.rowId = cursor.getLong(0);
		record.sessionId = cursor.getLong(1);
		record.timestamp = cursor.getLong(2);
		record.posX = cursor.getFloat(3);
		record.posY = cursor.getFloat(4);
		record.posZ = cursor.getFloat(5);
		record.heading = cursor.getFloat(6);
		record.kind = cursor.getInt(7);
		return record;
	}
}
