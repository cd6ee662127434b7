/*
 * Wraps the camera table of the cache database: schema creation and removal, query, insert, update
 * and delete. fromCursor turns a row back into a CameraInfo. CacheDataProvider builds one adapter
 * per request on its database and forwards the call. fromCursor reads columns by position, so it
 * depends on rows fetched with the default PROJECTION, whose order matches the table definition.
 */
package com.arcsoft.closeli.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.ArrayUtils;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * camera 数据操作
 *
 */
public class CameraDbAdapter {

    private final String TAG = "CameraDbAdapter";

    public static final Uri CONTENT_URI = Uri.parse("content://com.privarex.privarex.provider.cache/camera");
    public static final Uri PATH_URI = Uri.parse("camera");
    public static final Uri ID_CONTENT_URI = Uri.parse("content://com.privarex.privarex.provider.cache/camera/id/");

    private final SQLiteDatabase database;

    /**
     * Default projection used when query receives null. Its 33 entries follow the order
     * createTable declares, and fromCursor indexes them 0 to 32.
     */
    private static final String[] PROJECTION = new String[]{
            "_id",
            "email",
            "name",
            "resourceid",
            "deviceid",
            "livepreviewurl",
            "thumbnailurl",
            "latestdvrcheckedtime",
            "feature",
            "serviceid",
            "timezone",
            "dvrdays",
            "dvrstatus",
            "dvrservicename",
            "sortindex",
            "timestamp",
            "hdvideo",
            "storeId",
            "storeName",
            "cityName",
            "provinceName",
            "followType",
            "friendlyId",
            "provinceId",
            "cityId",
            "countryId",
            "companyId",
            "sharestatus",
            "shareid",
            "hemu_smb_store_token",
            "sceneId",
            "sceneName",
            "settingInfo"};

    public CameraDbAdapter(SQLiteDatabase database) {
        this.database = database;
    }

    public void createTable() {
        // Fails if the table exists. A new column must be added here, to PROJECTION and to
        // fromCursor, at the same position in each.
        database.execSQL("CREATE TABLE camera (_id INTEGER PRIMARY KEY,email TEXT,name TEXT,resourceid TEXT,deviceid TEXT,livepreviewurl TEXT,thumbnailurl TEXT,latestdvrcheckedtime TEXT,feature INTEGER,serviceid INTEGER,timezone TEXT,dvrdays INTEGER,dvrstatus INTEGER,dvrservicename TEXT,sortindex INTEGER,timestamp TEXT,hdvideo TEXT,storeId INTEGER,storeName TEXT,cityName TEXT,provinceName TEXT,followType INTEGER,friendlyId TEXT,provinceId INTEGER,cityId INTEGER,countryId INTEGER,companyId INTEGER,sharestatus INTEGER,shareid TEXT,hemu_smb_store_token TEXT,sceneId TEXT,sceneName TEXT,settingInfo TEXT);");
        // Indexes resourceid; creation is skipped if an index of this name already exists.
        database.execSQL("create index if not exists email_index on camera(resourceid);");
    }

    public void dropTable() {
        database.execSQL("DROP TABLE IF EXISTS camera");
    }

    /**
     * Queries the camera table; returns null if the query fails.
     */
    public Cursor query(String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        net.sqlcipher.Cursor result = null;
        try {
            // log query parameters
            AppLog.d(TAG, String.format("Query: projection=[%s], selection=[%s], args=[%s], order=[%s]",
                    ArrayUtils.arrayToString(projection), selection, ArrayUtils.arrayToString(selectionArgs), sortOrder));
            // Any exception is logged and swallowed, leaving result null, so callers of the
            // provider must handle a null cursor.
            result = database.query("camera", projection != null ? projection
                    : PROJECTION, selection, selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            AppLog.e(TAG, "Query occur unexpected error: " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    public Uri insert(ContentValues values) {
        // The values are copied, with null becoming an empty set, so the insert never receives
        // null.
        ContentValues contentValues = (values != null) ? new ContentValues(
                values) : new ContentValues();
        long rowId = database.insert("camera",
                null, contentValues);
        // A failed insert returns -1, which becomes SQLException; success gives ID_CONTENT_URI
        // with the row id appended.
        if (rowId > 0) {
            return ContentUris.withAppendedId(ID_CONTENT_URI, rowId);
        }
        throw new SQLException("Failed to insert row into server db");
    }

    public int update(ContentValues values, String where, String[] whereArgs) {
        return database.update("camera", values,
                where, whereArgs);
    }

    public int delete(String where, String[] whereArgs) {
        return database.delete("camera", where,
                whereArgs);
    }

    /**
     * The cursor must already be positioned on a row.
     */
    public static CameraInfo fromCursor(Cursor cursor) {
        // Email (column 1) and sort index (column 14) go to the constructor and are set again
        // below from the same columns.
        String email = cursor.getString(1);
        int index = cursor.getInt(14);
        CameraInfo cameraInfo = new CameraInfo(email, index);
        cameraInfo.setId(cursor.getInt(0));
        cameraInfo.setEmail(cursor.getString(1));
        cameraInfo.setName(cursor.getString(2));
        cameraInfo.setResourceId(cursor.getString(3));
        cameraInfo.setDeviceId(cursor.getString(4));
        cameraInfo.setLivePreviewUrl(cursor.getString(5));
        cameraInfo.setThumbnailUrl(cursor.getString(6));
        cameraInfo.setLatestDvrCheckedTime(cursor.getString(7));
        cameraInfo.setFeature(cursor.getInt(8));
        cameraInfo.setServiceId(cursor.getInt(9));
        cameraInfo.setTimezone(cursor.getString(10));
        cameraInfo.setDvrDays(cursor.getInt(11));
        cameraInfo.setDvrStatus(cursor.getInt(12));
        cameraInfo.setDvrServiceName(cursor.getString(13));
        cameraInfo.setSortIndex(cursor.getInt(14));
        cameraInfo.setTimestamp(cursor.getString(15));
        cameraInfo.setHdVideo(cursor.getString(16));

        // Columns 17 to 26 fill a separate SmbAdditionCameraInfo attached to the camera.
        CameraInfo.SmbAdditionCameraInfo info = new CameraInfo.SmbAdditionCameraInfo();
        info.setStoreId(cursor.getInt(17));
        info.setStoreName(cursor.getString(18));
        info.setCityName(cursor.getString(19));
        info.setProvinceName(cursor.getString(20));
        info.setFollowType(cursor.getInt(21));
        info.setFriendlyId(cursor.getString(22));
        info.setProvinceId(cursor.getInt(23));
        info.setCityId(cursor.getInt(24));
        info.setCountryId(cursor.getInt(25));
        info.setCompanyId(cursor.getInt(26));
        cameraInfo.setSmbAdditionInfo(info);

        // Columns 27 to 32 follow; a cursor from a narrower projection shifts every one of these
        // positions.
        cameraInfo.setShareStatus(cursor.getInt(27));

        cameraInfo.setShareId(cursor.getString(28));

        cameraInfo.setHemuSmbStoreToken(cursor.getString(29));

        cameraInfo.setSceneId(cursor.getString(30));
        cameraInfo.setSceneName(cursor.getString(31));

        cameraInfo.setSettingInfo(cursor.getString(32));

        return cameraInfo;
    }
}
