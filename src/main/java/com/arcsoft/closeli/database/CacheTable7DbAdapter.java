package com.arcsoft.closeli.database;

import android.net.Uri;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The special (starred) cameras of the account. The columns are those of the camera table in the
 * same order, so CameraDbAdapter.fromCursor reads a row of either.
 */
public class CacheTable7DbAdapter extends CacheTableDbAdapter {

    public static final Uri CONTENT_URI = Uri.parse("content://com.privarex.privarex.provider.cache/specialcamera");
    public static final Uri PATH_URI = Uri.parse("specialcamera");

    public CacheTable7DbAdapter(SQLiteDatabase database) {
        super(database, "specialcamera");
    }

    @Override
    public void createTable() {
        database.execSQL("CREATE TABLE specialcamera (_id INTEGER PRIMARY KEY,email TEXT,name TEXT,resourceid TEXT,deviceid TEXT,livepreviewurl TEXT,thumbnailurl TEXT,latestdvrcheckedtime TEXT,feature INTEGER,serviceid INTEGER,timezone TEXT,dvrdays INTEGER,dvrstatus INTEGER,dvrservicename TEXT,sortindex INTEGER,timestamp TEXT,hdvideo TEXT,storeId INTEGER,storeName TEXT,cityName TEXT,provinceName TEXT,followType INTEGER,friendlyId TEXT,provinceId INTEGER,cityId INTEGER,countryId INTEGER,companyId INTEGER,sharestatus INTEGER,shareid TEXT,hemu_smb_store_token TEXT,sceneId TEXT,sceneName TEXT,settingInfo TEXT);");
        database.execSQL("create index if not exists special_index on specialcamera(deviceid);");
    }
}
