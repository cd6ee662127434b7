package com.arcsoft.closeli.database;

import android.net.Uri;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The camera groups of the account: group id, name, and the group's camera refs as the JSON array
 * the server sends ("details").
 */
public class CacheTable4DbAdapter extends CacheTableDbAdapter {

    public static final Uri CONTENT_URI = Uri.parse("content://com.privarex.privarex.provider.cache/cameragroup");
    public static final Uri PATH_URI = Uri.parse("cameragroup");

    public CacheTable4DbAdapter(SQLiteDatabase database) {
        super(database, "cameragroup");
    }

    @Override
    public void createTable() {
        database.execSQL("CREATE TABLE cameragroup (_id INTEGER PRIMARY KEY,groupid TEXT,name TEXT,details TEXT);");
        database.execSQL("create index if not exists groupid_index on cameragroup(groupid);");
    }
}
