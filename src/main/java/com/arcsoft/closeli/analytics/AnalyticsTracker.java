package com.arcsoft.closeli.analytics;

import com.arcsoft.closeli.AppLog;

/**
 * Timed events of the products that don't report to Flurry. The event and its start time are
 * recorded in the local log; nothing is sent.
 */
public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    public static void begin(AnalyticsEvent event) {
        AppLog.i(TAG, "begin " + event + " at " + System.currentTimeMillis());
    }
}
