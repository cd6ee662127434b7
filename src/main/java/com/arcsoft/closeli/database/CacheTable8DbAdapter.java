package com.arcsoft.closeli.database;

import android.net.Uri;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A plain key and value cache table, reached through the provider only.
 */
public class CacheTable8DbAdapter extends CacheTableDbAdapter {

    public static final Uri PATH_URI = Uri.parse("cachetable8");

    public CacheTable8DbAdapter(SQLiteDatabase database) {
        super(database, "cachetable8");
    }

    @Override
    public void createTable() {
        database.execSQL("CREATE TABLE cachetable8 (_id INTEGER PRIMARY KEY,key TEXT,value TEXT);");
    }
}
