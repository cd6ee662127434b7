/*
 * Wraps one SQLCipher table of widget records. createTable and dropTable manage its schema, while
 * query, insert, update and delete run against the database handed to the constructor.
 * CacheDataProvider builds one of these when a request's URI matches PATH_URI.
 */
package com.arcsoft.closeli.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import net.sqlcipher.database.SQLiteDatabase;

public class AppWidgetDbAdapter {

	public static final Uri CONTENT_URI = Uri.parse("content://com.privarex.privarex.provider.cache/appwidget");
	public static final Uri PATH_URI = Uri.parse("appwidget");
	public static final Uri ID_CONTENT_URI = Uri.parse("content://com.privarex.privarex.provider.cache/appwidget/id/");

	private final SQLiteDatabase database;

	/**
	 * Default column list used when query gets a null projection; its order matches the columns
	 * declared in createTable.
	 */
	private static final String[] PROJECTION = new String[]{"_id",
		"widgetid",
		"email",
		"name",
		"srcid",
		"state",
		"enable",
		"timestamp",
	};

	public AppWidgetDbAdapter(SQLiteDatabase database) {
		this.database = database;
	}

	public void createTable() {
		// Has no IF NOT EXISTS, so it fails when the table is already there; rebuilding it needs
		// dropTable first.
		database.execSQL("CREATE TABLE appwidget (_id INTEGER PRIMARY KEY,widgetid INTEGER,email TEXT,name TEXT,srcid TEXT,state INTEGER,enable INTEGER,timestamp INTEGER);");
		database.execSQL("create index if not exists widget_index on appwidget(widgetid);");
	}

	public void dropTable() {
		database.execSQL("DROP TABLE IF EXISTS appwidget");
	}

	public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return database.query("appwidget",
				projection != null ? projection : PROJECTION, selection,
				selectionArgs, null, null, sortOrder);
	}

	public Uri insert(ContentValues values) {
		// The values are copied before the insert, and null becomes an empty set.
		ContentValues contentValues = (values != null) ? new ContentValues(
				values) : new ContentValues();
		long rowId = database.insert("appwidget",
				null, contentValues);
		// insert returns -1 when the row cannot be written, which becomes SQLException; a row id
		// of 7 yields ID_CONTENT_URI with 7 appended.
		if (rowId > 0) {
			return ContentUris.withAppendedId(ID_CONTENT_URI, rowId);
		}
		throw new SQLException("Failed to insert row into server db");
	}

	public int update(ContentValues values, String where, String[] whereArgs) {
		return database.update("appwidget", values,
				where, whereArgs);
	}

	public int delete(String where, String[] whereArgs) {
		return database.delete("appwidget", where,
				whereArgs);
	}
}
