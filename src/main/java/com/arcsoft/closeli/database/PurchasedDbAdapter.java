/*
 * Creates, drops, reads and changes the purchased table in a SQLCipher database handed in by the
 * caller. Each row holds an id, email, user, device id, service id and purchase info. createTable
 * must run once on a fresh database before the other calls. query returns a raw cursor, and
 * cursorToPurchase turns the current row into a Purchase when the cursor uses the default column
 * order. insert reports each new row as a URI under ID_CONTENT_URI.
 */
package com.arcsoft.closeli.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.arcsoft.closeli.data.Purchase;

import net.sqlcipher.database.SQLiteDatabase;

public class PurchasedDbAdapter {

    public static final Uri CONTENT_URI = Uri
            .parse("content://com.privarex.privarex.provider.cache/purchased");
    public static final Uri PATH_URI = Uri.parse("purchased");
    /**
     * Base for per-row URIs; insert appends the new row id, so row 7 becomes this path followed by
     * 7.
     */
    public static final Uri ID_CONTENT_URI = Uri
            .parse("content://com.privarex.privarex.provider.cache/purchased/id/");

    private final SQLiteDatabase database;
    /**
     * The column order here must match the positional reads in cursorToPurchase; changing one
     * means changing the other.
     */
    private static final String[] DEFAULT_PROJECTION = new String[] { "_id", "email", "user",
            "deviceid", "serviceid", "purchaseinfo" };

    /**
     * Reads columns 0 to 5 by position, so the cursor must sit on a row and come from the default
     * projection; a custom projection shifts the indexes and fills the wrong fields.
     */
    public static Purchase cursorToPurchase(Cursor cursor) {
        Purchase purchase = new Purchase();
        purchase.setId(cursor.getInt(0));
        purchase.setEmail(cursor.getString(1));
        purchase.setUser(cursor.getString(2));
        purchase.setDeviceId(cursor.getString(3));
        purchase.setServiceId(cursor.getInt(4));
        purchase.setPurchaseInfo(cursor.getString(5));

        return purchase;
    }

    public PurchasedDbAdapter(SQLiteDatabase db) {
        database = db;
    }

    public void createTable() {
        // CREATE TABLE has no IF NOT EXISTS guard, so calling createTable when the table already
        // exists throws here before the index statement runs.
        database.execSQL("CREATE TABLE purchased ("
                + "_id INTEGER PRIMARY KEY,"
                + "email TEXT,"
                + "user TEXT,"
                + "deviceid TEXT," + "serviceid INTEGER," + "purchaseinfo TEXT);");
        database.execSQL("create index if not exists email_index on purchased(user);");
    }

    public void dropTable() {
        database.execSQL("DROP TABLE IF EXISTS purchased");
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // A null projection selects all six default columns, which keeps the result usable by
        // cursorToPurchase.
        if (projection == null)
            projection = DEFAULT_PROJECTION;
        return database.query("purchased", projection, selection, selectionArgs, null, null,
                sortOrder);
    }

    public Uri insert(ContentValues values) {
        // A null argument becomes an empty ContentValues, so insert always receives a non-null
        // object of its own.
        final ContentValues valuesCopy = (values != null) ? new ContentValues(values)
                : new ContentValues();

        long rowId = database.insert("purchased", null, valuesCopy);
        // SQLite's insert returns -1 on failure, so any non-positive id falls through to the
        // SQLException instead of producing a URI.
        if (rowId > 0) {
            Uri uri = ContentUris.withAppendedId(ID_CONTENT_URI, rowId);

            return uri;
        }

        throw new SQLException("Failed to insert row into server db");
    }

    public int update(final ContentValues values, final String selection,
            final String[] selectionArgs) {
        // Returns the number of rows changed; a null selection applies the update to every row.
        int count = database.update("purchased", values, selection, selectionArgs);
        return count;
    }

    public int delete(final String selection, final String[] selectionArgs) {
        // Returns the number of rows removed; a null selection empties the table.
        int count = database.delete("purchased", selection, selectionArgs);
        return count;
    }
}
