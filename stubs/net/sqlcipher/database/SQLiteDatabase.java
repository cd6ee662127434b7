/*
 * Stand-in for net.sqlcipher.database.SQLiteDatabase of SQLCipher for Android (an encrypted SQLite
 * with native parts that do not run on the JVM): it hands every call on to an
 * android.database.sqlite.SQLiteDatabase, so the data is kept unencrypted.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return new SQLiteCursor(db.query(table, columns, selection, selectionArgs, groupBy, having,
                orderBy));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    private static class SQLiteCursor extends CursorWrapper implements Cursor {
        SQLiteCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
