package com.arcsoft.closeli.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Opens the cache database and creates its tables: thumbcache, purchased, camera, userdata,
 * appwidget and the CacheTable adapters' tables. An upgrade drops every table and creates them
 * again, since all rows are caches of server data.
 */
public class CacheDbOpenHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;

    public CacheDbOpenHelper(Context context) {
        super(context, "cache.db", null, 1);
    }

    /**
     * The database stays open for the life of the provider.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new SQLiteDatabase(getWritableDatabase());
        }
        return database;
    }

    @Override
    public void onCreate(android.database.sqlite.SQLiteDatabase db) {
        SQLiteDatabase database = new SQLiteDatabase(db);
        new ThumbCacheDbAdapter(database).createTable();
        new PurchasedDbAdapter(database).createTable();
        new CameraDbAdapter(database).createTable();
        new UserDataDbAdapter(database).createTable();
        new AppWidgetDbAdapter(database).createTable();
        new CacheTable4DbAdapter(database).createTable();
        new CacheTable7DbAdapter(database).createTable();
        new CacheTable8DbAdapter(database).createTable();
        new CacheTable9DbAdapter(database).createTable();
        new CacheTable10DbAdapter(database).createTable();
    }

    @Override
    public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
        SQLiteDatabase database = new SQLiteDatabase(db);
        new ThumbCacheDbAdapter(database).dropTable();
        new PurchasedDbAdapter(database).dropTable();
        new CameraDbAdapter(database).dropTable();
        new UserDataDbAdapter(database).dropTable();
        new AppWidgetDbAdapter(database).dropTable();
        new CacheTable4DbAdapter(database).dropTable();
        new CacheTable7DbAdapter(database).dropTable();
        new CacheTable8DbAdapter(database).dropTable();
        new CacheTable9DbAdapter(database).dropTable();
        new CacheTable10DbAdapter(database).dropTable();
        onCreate(db);
    }
}
