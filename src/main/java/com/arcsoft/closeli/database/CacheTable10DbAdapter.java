package com.arcsoft.closeli.database;

import android.net.Uri;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A plain key and value cache table, reached through the provider only.
 */
public class CacheTable10DbAdapter extends CacheTableDbAdapter {

    public static final Uri PATH_URI = Uri.parse("cachetable10");

    public CacheTable10DbAdapter(SQLiteDatabase database) {
        super(database, "cachetable10");
    }

    @Override
    public void createTable() {
        database.execSQL("CREATE TABLE cachetable10 (_id INTEGER PRIMARY KEY,key TEXT,value TEXT);");
    }
}
