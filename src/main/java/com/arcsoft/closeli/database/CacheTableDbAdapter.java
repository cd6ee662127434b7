/*
 * Wraps one named table of the cache database so the provider can run query, insert, update and
 * delete on it by table name. Subclasses supply only createTable; dropTable and the row calls
 * build their SQL from the table name passed in.
 */
package com.arcsoft.closeli.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Query, insert, update and delete over one table of the cache database, in the same form as the
 * other adapters. A null projection selects every column in the order of createTable.
 */
abstract class CacheTableDbAdapter {

    protected final SQLiteDatabase database;
    private final String table;
    private final Uri idContentUri;

    CacheTableDbAdapter(SQLiteDatabase database, String table) {
        this.database = database;
        this.table = table;
        // With table "cameragroup" this gives ".../cameragroup/id/", and insert appends the new
        // row id, e.g. ".../cameragroup/id/5".
        this.idContentUri = Uri.parse("content://com.privarex.privarex.provider.cache/" + table + "/id/");
    }

    public abstract void createTable();

    public void dropTable() {
        // IF EXISTS lets an upgrade drop a table that was never created without failing.
        database.execSQL("DROP TABLE IF EXISTS " + table);
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public Uri insert(ContentValues values) {
        // Inserts a copy of the values, or an empty set for null; SQLite's insert returns -1 when
        // it fails, so only a positive row id counts as success.
        long rowId = database.insert(table, null, values != null ? new ContentValues(values) : new ContentValues());
        if (rowId > 0) {
            return ContentUris.withAppendedId(idContentUri, rowId);
        }
        // Failure is reported by throwing rather than by returning null.
        throw new SQLException("Failed to insert row into server db");
    }

    public int update(ContentValues values, String where, String[] whereArgs) {
        return database.update(table, values, where, whereArgs);
    }

    public int delete(String where, String[] whereArgs) {
        return database.delete(table, where, whereArgs);
    }
}
