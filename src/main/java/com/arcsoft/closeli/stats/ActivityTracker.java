package com.arcsoft.closeli.stats;

import android.app.Activity;

import com.arcsoft.closeli.AppLog;

/**
 * Records when a tracked activity is created (register) and destroyed (unregister), in the local
 * log only.
 */
public class ActivityTracker {
    private static final String TAG = "ActivityTracker";

    public static void register(Activity activity) {
        AppLog.i(TAG, "register: " + activity.getClass().getSimpleName());
    }

    public static void unregister(Activity activity) {
        AppLog.i(TAG, "unregister: " + activity.getClass().getSimpleName());
    }
}
