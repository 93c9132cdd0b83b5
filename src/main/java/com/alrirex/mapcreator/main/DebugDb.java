/*
 * Queries every row of the buildings content provider and writes the first two columns of each row
 * into a scrollable text view.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Developer menu screen listing the locally stored data, one "key = value" line each.
 */
public class DebugDb extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		Cursor cursor = getContentResolver().query(BuildingsProvider.CONTENT_URI, null, null, null, null);
		while (cursor.moveToNext()) {
			// Only columns 0 and 1 are read; any further columns are not shown.
			text.append(cursor.getString(0) + " = " + cursor.getString(1) + "\n");
		}
		// The cursor can be closed here because all of its text has already been copied into the
		// view.
		cursor.close();
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
