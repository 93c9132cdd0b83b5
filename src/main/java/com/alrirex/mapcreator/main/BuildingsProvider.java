/*
 * Exposes every default shared preference as a key and value row and clears them all on delete;
 * the URI, projection, selection and sort order are ignored by both.
 */
package com.alrirex.mapcreator.main;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * The app's local store, the default shared preferences, as key and value rows. Deleting clears
 * it.
 */
public class BuildingsProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://com.alrirex.mapcreator.main.buildings");

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "key", "value" });
		for (Map.Entry<String, ?> e : PreferenceManager.getDefaultSharedPreferences(getContext()).getAll().entrySet()) {
			// Values are turned into text with String.valueOf, so a boolean true reads as "true"
			// and the original type is lost.
			cursor.addRow(new Object[] { e.getKey(), String.valueOf(e.getValue()) });
		}
		return cursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The count is taken before clearing, and commit writes synchronously, so the number
		// returned is what was removed.
		int count = PreferenceManager.getDefaultSharedPreferences(getContext()).getAll().size();
		PreferenceManager.getDefaultSharedPreferences(getContext()).edit().clear().commit();
		return count;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Rows cannot be added or changed through this provider.
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
