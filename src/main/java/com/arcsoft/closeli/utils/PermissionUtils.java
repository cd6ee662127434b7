package com.arcsoft.closeli.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.arcsoft.closeli.AppLog;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: checks, requests, and what is said when one is denied.
 */
public class PermissionUtils {
    private static final String TAG = PermissionUtils.class.getSimpleName();

    public static final String cameraPermission = Manifest.permission.CAMERA;
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** Asked for when the main screen opens. */
    public static final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public static boolean hasPermissions(Context context, String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * True when the permission is granted. Otherwise it is requested with requestCode, and the
     * answer comes to the activity's onRequestPermissionsResult.
     */
    public static boolean hasPermission(Activity activity, String perm, int requestCode) {
        if (hasPermissions(activity, new String[]{perm})) return true;
        ActivityCompat.requestPermissions(activity, new String[]{perm}, requestCode);
        return false;
    }

    /** Requests those of the permissions that are not granted yet. */
    public static void request(Activity activity, String[] perms, int requestCode) {
        List<String> missing = new ArrayList<String>();
        for (String perm : perms) {
            if (!hasPermissions(activity, new String[]{perm})) missing.add(perm);
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    /** True when every result is a grant; an empty result (a cancelled request) is not. */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Tells the user that the feature needs the denied permissions. */
    public static void handleDenied(Activity activity, String[] perms, int requestCode) {
        AppLog.i(TAG, "request " + requestCode + " denied: " + Arrays.toString(perms));
        ScreenUtils.showLongToast(activity, activity.getString(R.string.permission_denied_tip, ScreenUtils.getAppName(activity)));
    }
}
