/*
 * Keeps the account's cameras in the camera table, keyed by account (email) and device id, through
 * the content resolver. A save updates the matching row first and inserts only when none matched,
 * so repeated saves keep one row per pair. A full refresh saves every camera stamped with one
 * timestamp, then deleteStaleCameras removes the account's rows with any other stamp. Reads return
 * rows in sortindex order, mapped back by CameraDbAdapter.fromCursor.
 */
package com.arcsoft.closeli.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.data.CameraGroup;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraRef;
import com.arcsoft.closeli.utils.SecurePreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's cameras in the camera table, one row per account (email) and device id, read and
 * written through the content resolver.
 */
public class CameraDao {

    private static final String WHERE_ACCOUNT = "email=?";
    /**
     * A camera's row is found by account and device id together, so the same device under two
     * accounts gives two rows.
     */
    private static final String WHERE_CAMERA = "email=? AND deviceid=?";

    public static void saveCameras(ContentResolver resolver, List<CameraInfo> list, String username) {
        saveCameras(resolver, CameraDbAdapter.CONTENT_URI, list, username);
    }

    /**
     * Removes the account's rows that the last save did not stamp with timeStamp.
     */
    public static int deleteStaleCameras(ContentResolver resolver, String username, String timeStamp) {
        return deleteStaleCameras(resolver, CameraDbAdapter.CONTENT_URI, username, timeStamp);
    }

    /**
     * Updates the camera's row, or inserts one when the account has none for its device id.
     */
    public static void saveCamera(ContentResolver resolver, CameraInfo camera, String username) {
        saveCamera(resolver, CameraDbAdapter.CONTENT_URI, camera, username);
    }

    public static void saveCamera(ContentResolver resolver, CameraInfo camera) {
        // Falls back to the stored username when the camera carries no email.
        saveCamera(resolver, camera, account(camera));
    }

    /**
     * Writes the camera into its existing row only; returns the number of rows changed.
     */
    public static int updateCamera(ContentResolver resolver, CameraInfo camera, String username) {
        return update(resolver, CameraDbAdapter.CONTENT_URI, camera, username);
    }

    public static int updateCamera(ContentResolver resolver, CameraInfo camera) {
        return updateCamera(resolver, camera, account(camera));
    }

    public static int update(ContentResolver resolver, CameraInfo camera) {
        return updateCamera(resolver, camera, account(camera));
    }

    public static int updateFollowState(ContentResolver resolver, CameraInfo camera) {
        ContentValues values = new ContentValues();
        // Needs the camera's SMB info to be set; only followType is written, so every other column
        // keeps its value.
        values.put("followType", camera.getSmbAdditionInfo().getFollowType());
        return resolver.update(CameraDbAdapter.CONTENT_URI, values, WHERE_CAMERA,
                new String[]{account(camera), camera.getDeviceId()});
    }

    /**
     * The account's cameras in sort order; an empty list when there are none.
     */
    public static List<CameraInfo> queryCameras(ContentResolver resolver, String username) {
        return query(resolver, CameraDbAdapter.CONTENT_URI, username);
    }

    public static List<CameraInfo> loadCameras(ContentResolver resolver, String username) {
        return queryCameras(resolver, username);
    }

    public static int deleteCamera(ContentResolver resolver, String username, String srcId) {
        return resolver.delete(CameraDbAdapter.CONTENT_URI, WHERE_CAMERA, new String[]{username, srcId});
    }

    public static int deleteCameras(ContentResolver resolver, String username) {
        // Removes every row of the account, not one camera.
        return resolver.delete(CameraDbAdapter.CONTENT_URI, WHERE_ACCOUNT, new String[]{username});
    }

    /**
     * The stored user's cameras that the group refers to, in sort order. With no group id, an
     * unknown group or a group without refs, all of the user's cameras.
     */
    public static List<CameraInfo> getCamerasByGroup(ContentResolver resolver, String groupId) {
        List<CameraInfo> cameras = queryCameras(resolver, storedUsername());
        // An empty or null group id skips the lookup, so the whole list comes back.
        CameraGroup group = TextUtils.isEmpty(groupId) ? null : GroupDao.queryGroup(resolver, groupId);
        ArrayList<CameraRef> refs = group != null ? group.getCameraRefs() : null;
        if (refs == null || refs.isEmpty()) {
            return cameras;
        }
        List<CameraInfo> result = new ArrayList<CameraInfo>();
        for (CameraInfo camera : cameras) {
            for (CameraRef ref : refs) {
                // Device ids match ignoring case; the break adds a camera at most once even when
                // the group names it twice.
                if (ref.getDeviceId().equalsIgnoreCase(camera.getDeviceId())) {
                    result.add(camera);
                    break;
                }
            }
        }
        // Keeps the cameras' sort order, not the group's: sorted cameras A, B, C with refs [c, a]
        // give [A, C].
        return result;
    }

    /**
     * Takes the table's URI so any table with these columns can be filled the same way.
     */
    static void saveCameras(ContentResolver resolver, Uri uri, List<CameraInfo> list, String username) {
        for (CameraInfo camera : list) {
            saveCamera(resolver, uri, camera, username);
        }
    }

    static int deleteStaleCameras(ContentResolver resolver, Uri uri, String username, String timeStamp) {
        // A row saved with timestamp "t1" is removed after a refresh that stamped "t2", and rows
        // with no timestamp always go; callers must stamp every kept camera with the same value
        // before saving.
        return resolver.delete(uri, "email=? AND (timestamp IS NULL OR timestamp<>?)",
                new String[]{username, timeStamp});
    }

    static void saveCamera(ContentResolver resolver, Uri uri, CameraInfo camera, String username) {
        // Insert only when the update matched no row; an update writes every column toValues
        // gives, overwriting the old row.
        if (update(resolver, uri, camera, username) <= 0) {
            resolver.insert(uri, toValues(camera, username));
        }
    }

    static int update(ContentResolver resolver, Uri uri, CameraInfo camera, String username) {
        return resolver.update(uri, toValues(camera, username), WHERE_CAMERA,
                new String[]{username, camera.getDeviceId()});
    }

    static List<CameraInfo> query(ContentResolver resolver, Uri uri, String username) {
        List<CameraInfo> list = new ArrayList<CameraInfo>();
        // Sorted by sortindex ascending; a null cursor leaves the list empty.
        Cursor cursor = resolver.query(uri, null, WHERE_ACCOUNT, new String[]{username}, "sortindex ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    list.add(CameraDbAdapter.fromCursor(cursor));
                }
            } finally {
                // Closed in finally so the cursor is released even when reading a row throws.
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The camera's account, or the signed-in user's for a camera that came without one.
     */
    static String account(CameraInfo camera) {
        // Returns the camera's own email unless it is null or empty.
        return TextUtils.isEmpty(camera.getEmail()) ? storedUsername() : camera.getEmail();
    }

    private static String storedUsername() {
        // Gives "" when no username has been saved, so queries then match rows whose email is "".
        return SecurePreferences.open(IPCamApplication.getAppContext(), "GeneralInfo")
                .getString("com.privarex.privarex.username", "");
    }

    /**
     * The columns that CameraDbAdapter.fromCursor reads back, the account in email.
     */
    private static ContentValues toValues(CameraInfo camera, String username) {
        ContentValues values = new ContentValues();
        // The account goes in from the argument, not from the camera, so a camera can be filed
        // under another account.
        values.put("email", username);
        values.put("name", camera.getName());
        values.put("resourceid", camera.getResourceId());
        values.put("deviceid", camera.getDeviceId());
        values.put("livepreviewurl", camera.getLivePreviewUrl());
        values.put("thumbnailurl", camera.getThumbnailUrl());
        values.put("latestdvrcheckedtime", camera.getLatestDvrCheckedTime());
        values.put("feature", camera.getFeature());
        values.put("serviceid", camera.getServiceId());
        values.put("timezone", camera.getTimezone());
        values.put("dvrdays", camera.getDvrDays());
        values.put("dvrstatus", camera.getDvrStatus());
        values.put("dvrservicename", camera.getDvrServiceName());
        values.put("sortindex", camera.getSortIndex());
        values.put("timestamp", camera.getTimestamp());
        values.put("hdvideo", camera.getHdVideo());
        CameraInfo.SmbAdditionCameraInfo info = camera.getSmbAdditionInfo();
        // Without SMB info these columns are left out: an update keeps their old values and an
        // insert leaves them unset.
        if (info != null) {
            values.put("storeId", info.getStoreId());
            values.put("storeName", info.getStoreName());
            values.put("cityName", info.getCityName());
            values.put("provinceName", info.getProvinceName());
            values.put("followType", info.getFollowType());
            values.put("friendlyId", info.getFriendlyId());
            values.put("provinceId", info.getProvinceId());
            values.put("cityId", info.getCityId());
            values.put("countryId", info.getCountryId());
            values.put("companyId", info.getCompanyId());
        }
        values.put("sharestatus", camera.getShareStatus());
        values.put("shareid", camera.getShareId());
        values.put("hemu_smb_store_token", camera.getHemuSmbStoreToken());
        values.put("sceneId", camera.getSceneId());
        values.put("sceneName", camera.getSceneName());
        values.put("settingInfo", camera.getSettingInfo());
        return values;
    }
}
