package com.arcsoft.closeli.database;

import android.net.Uri;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A plain key and value cache table, reached through the provider only.
 */
public class CacheTable9DbAdapter extends CacheTableDbAdapter {

    public static final Uri PATH_URI = Uri.parse("cachetable9");

    public CacheTable9DbAdapter(SQLiteDatabase database) {
        super(database, "cachetable9");
    }

    @Override
    public void createTable() {
        database.execSQL("CREATE TABLE cachetable9 (_id INTEGER PRIMARY KEY,key TEXT,value TEXT);");
    }
}
