/*
 * Stores user data records in the userdata table of a SQLCipher database supplied by the caller.
 * Each record has an id, company id, record type, title, scope, scope id and account. The COLUMN_
 * constants name the columns for the table definition, the default projection and the index. query
 * logs each request and yields null rather than throwing when the database call fails.
 * cursorToUserData maps one row into an SmbInfo when the cursor uses the default column order.
 */
package com.arcsoft.closeli.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.data.SmbInfo;
import com.arcsoft.closeli.utils.ArrayUtils;

import net.sqlcipher.database.SQLiteDatabase;

public class UserDataDbAdapter {
	/**
	 * Log tag for the debug and error messages written by query.
	 */
	private final String TAG = "SmbUserDataDbAdpater";
    private SQLiteDatabase database;
	public static final Uri CONTENT_URI = Uri
			            .parse("content://com.privarex.privarex.provider.cache/userdata");
	
	public static final Uri PATH_URI = Uri.parse("userdata");
	/**
	 * Base for per-row URIs; insert appends the new id, so id 3 becomes this path followed by 3.
	 */
	public static final Uri ID_CONTENT_URI = Uri
			            .parse("content://com.privarex.privarex.provider.cache/userdata/id/");
	
	/**
	 * These names feed createTable, DEFAULT_PROJECTION and the index, so renaming one changes the
	 * schema everywhere it is used.
	 */
	public static String COLUMN_ID          = "_id";
	public static String COLUMN_COMPANY_ID  = "company_id";
	public static String COLUMN_RECORD_TYPE = "record_type";
	public static String COLUMN_TITLE       = "title";
	public static String COLUMN_SCOPE       = "scope";
	public static String COLUMN_SCOPE_ID    = "scopeId";
	public static String COLUMN_ACCOUNT     = "account";
	
	/**
	 * cursorToUserData depends on this order: id at 0 through account at 6.
	 */
	private static final String[] DEFAULT_PROJECTION = new String[] { COLUMN_ID, COLUMN_COMPANY_ID,
			         COLUMN_RECORD_TYPE, COLUMN_TITLE, COLUMN_SCOPE, COLUMN_SCOPE_ID, COLUMN_ACCOUNT };
	
	/**
	 * Reads seven columns by position from the current row; the cursor must come from the default
	 * projection, or the fields are misassigned.
	 */
	public static SmbInfo cursorToUserData(Cursor cursor) {
		SmbInfo userData = new SmbInfo();
		userData.setId(cursor.getInt(0));
		userData.setCompanyId(cursor.getInt(1));
		userData.setRecordType(cursor.getInt(2));
		userData.setTitle(cursor.getString(3));
		userData.setScope(cursor.getInt(4));
		userData.setScopeId(cursor.getInt(5));
		userData.setAccount(cursor.getString(6));
		return userData;
	}
	
	public UserDataDbAdapter(SQLiteDatabase db) {
		database = db;
	}
	
	public void createTable() {
		// Any failure in either statement, such as the table already existing, is rethrown as an
		// SQLException with no message, so the original cause is not passed on.
		try {
		    database.execSQL("CREATE TABLE userdata (" 
				    + COLUMN_ID          + " INTEGER PRIMARY KEY," 
				    + COLUMN_COMPANY_ID  + " INTEGER," 
				    + COLUMN_RECORD_TYPE + " INTEGER," 
				    + COLUMN_TITLE       + " TEXT," 
				    + COLUMN_SCOPE       + " INTEGER,"
				    + COLUMN_SCOPE_ID    + " INTEGER,"
				    + COLUMN_ACCOUNT     + " TEXT);");
	        
		    // Indexes company_id so that selections filtering by company avoid a full table scan.
		    String sql = "create index if not exists company_id_index on userdata("+ COLUMN_COMPANY_ID+ ");";
		    database.execSQL(sql);
		} catch (Exception e) {
			throw new SQLException();
		}
	}

	public void dropTable() {
		database.execSQL("DROP TABLE IF EXISTS userdata");
	}

	public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		net.sqlcipher.Cursor cursor = null;
		try {
			// Logs all four query arguments before running the query, so each request appears in
			// the debug log even if it fails.
			AppLog.debug(TAG, String.format("Query: projection=[%s], selection=[%s], args=[%s], order=[%s]", 
					             ArrayUtils.arrayToString(projection), selection, ArrayUtils.arrayToString(selectionArgs), sortOrder));
			// A null projection falls back to all seven default columns.
			cursor = database.query("userdata", projection == null ? DEFAULT_PROJECTION : projection, selection, selectionArgs, null, null, sortOrder);
		} catch (Exception e) {
			// Errors are logged and not rethrown, so the method returns null on failure and
			// callers must check for null before using the cursor.
			AppLog.error(TAG, "Query occur unexpected error: " + e.getMessage());
			e.printStackTrace();
		}
		
		return cursor;
	}

	public Uri insert(ContentValues values) {
		// A null argument becomes an empty ContentValues, so insert never receives null from here.
		final ContentValues valuesCopy = (values != null) ? new ContentValues(values) : new ContentValues();
		long rowId = database.insert("userdata", null, valuesCopy);
		// The database returns -1 for a failed insert, so only a positive id produces a URI;
		// anything else ends in SQLException.
		if (rowId > 0) {
			Uri uri = ContentUris.withAppendedId(ID_CONTENT_URI, rowId);
			return uri;
		}
		throw new SQLException("Failed to insert row into server db");
	}

	public int update(final ContentValues values, final String selection, final String[] selectionArgs) {
		// Returns the number of changed rows; a null selection updates every row.
		int count = database.update("userdata", values, selection, selectionArgs);
		return count;
	}

	public int delete(final String selection, final String[] selectionArgs) {
		// Returns the number of deleted rows; a null selection clears the table.
		int count = database.delete("userdata", selection, selectionArgs);
		return count;
	}

}
