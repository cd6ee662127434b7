/*
 * Keeps thumbnail cache records in the thumbcache table of a SQLCipher database passed to the
 * constructor. Each record holds a source path, a save path, a read time, a save size and a save
 * status. createTable runs once before the CRUD methods. query hands back a cursor, and
 * cursorToThumbCache maps its current row into a CacheEntry. insert turns the new row id into a
 * URI under ID_CONTENT_URI.
 */
package com.arcsoft.closeli.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.arcsoft.closeli.data.CacheEntry;

import net.sqlcipher.database.SQLiteDatabase;

public class ThumbCacheDbAdapter {

    public static final Uri CONTENT_URI = Uri
            .parse("content://com.privarex.privarex.provider.cache/thumbcaches");
    public static final Uri PATH_URI = Uri.parse("thumbcaches");
    /**
     * Base for per-row URIs; insert appends the row id, so id 12 yields this path followed by 12.
     */
    public static final Uri ID_CONTENT_URI = Uri
            .parse("content://com.privarex.privarex.provider.cache/thumbcaches/id/");

    /**
     * Order matters: cursorToThumbCache reads these six columns by index 0 to 5.
     */
    private static final String[] DEFAULT_PROJECTION = new String[] { "_id", "path",
                                         "savepath", "readtime", "savesize", "savestatus" };
    
    private final SQLiteDatabase database;

    /**
     * Assumes the cursor is positioned on a row and uses the default column order; any other
     * projection misaligns the fields.
     */
    public static CacheEntry cursorToThumbCache(Cursor cursor) {
        CacheEntry identity = new CacheEntry();
        identity.setId(cursor.getInt(0));
        identity.setPath(cursor.getString(1));
        identity.setSavePath(cursor.getString(2));
        identity.setReadTime(cursor.getString(3));
        identity.setSaveSize(cursor.getLong(4));
        identity.setSaveStatus(cursor.getInt(5));
        return identity;
    }

    public ThumbCacheDbAdapter(SQLiteDatabase db) {
        database = db;
    }

    public void createTable() {
        // Without IF NOT EXISTS this statement throws when the table already exists, and the index
        // is then never created.
        database.execSQL("CREATE TABLE thumbcache ("
                + "_id INTEGER PRIMARY KEY,"
                + "path TEXT,savepath TEXT,"
                + "readtime TEXT,"
                + "savesize TEXT,"
                + "savestatus INTEGER);");
        // Indexes the path column so that lookups selecting a thumbnail by its source path avoid a
        // full scan.
        database.execSQL("create index if not exists thumbpath_index on thumbcache(path);");
    }

    public void dropTable() {
        database.execSQL("DROP TABLE IF EXISTS thumbcache");
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // A null projection means all default columns, which keeps the cursor compatible with
        // cursorToThumbCache.
        if (projection == null) {
            projection = DEFAULT_PROJECTION;
        }

        return database.query("thumbcache", projection, selection, selectionArgs, null, null,
                sortOrder);
    }

    public Uri insert(ContentValues values) {
        // A null argument is replaced by an empty ContentValues, so insert never receives null
        // from this method.
        final ContentValues valuesCopy = (values != null) ? new ContentValues(values)
                : new ContentValues();

        long rowId = database.insert("thumbcache", null, valuesCopy);
        // SQLite reports a failed insert as -1, so only a positive id yields a URI; anything else
        // raises SQLException.
        if (rowId > 0) {
            Uri uri = ContentUris.withAppendedId(ID_CONTENT_URI, rowId);
            return uri;
        }

        throw new SQLException("Failed to insert row into server db");
    }

    public int update(final ContentValues values, final String selection,
            final String[] selectionArgs) {
        // Returns the affected row count; a null selection updates every cached entry.
        int count = database.update("thumbcache", values, selection, selectionArgs);
        return count;
    }

    public int delete(final String selection, final String[] selectionArgs) {
        // A null selection deletes all cached entries; the count of removed rows is returned.
        int count = database.delete("thumbcache", selection, selectionArgs);
        return count;
    }
}
