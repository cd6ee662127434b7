package com.arcsoft.closeli.stats;

import android.app.Activity;

import com.arcsoft.closeli.AppLog;

/**
 * Page views of the products that report to Umeng: a page is shown between onResume and onPause.
 * Recorded in the local log only.
 */
public class PageTracker {
    private static final String TAG = "PageTracker";

    public static void onResume(Activity activity) {
        AppLog.i(TAG, "page start: " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        AppLog.i(TAG, "page end: " + activity.getClass().getSimpleName());
    }
}
