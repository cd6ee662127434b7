package com.arcsoft.closeli.analytics;

import android.content.Context;

import com.arcsoft.closeli.AppLog;

import java.util.Map;

/**
 * Events of the products that don't report to Flurry (underscored event names), with page
 * tracking between resume and pause. Everything is recorded in the local log; nothing is sent.
 */
public class EventTracker2 {
    private static final String TAG = "EventTracker2";

    public static void startTracking(Context context) {
        AppLog.i(TAG, "resume: " + context.getClass().getSimpleName());
    }

    public static void stopTracking(Context context) {
        AppLog.i(TAG, "pause: " + context.getClass().getSimpleName());
    }

    public static void logEvent(String event) {
        AppLog.i(TAG, "event: " + event);
    }

    public static void track(String event) {
        logEvent(event);
    }

    public static void trackEvent(String event) {
        logEvent(event);
    }

    public static void logEvent(String event, Map<String, ?> params) {
        AppLog.i(TAG, "event: " + event + " " + params);
    }

    /** value is the event's number (a count or a duration). */
    public static void logEvent(String event, Map<String, ?> params, int value) {
        AppLog.i(TAG, "event: " + event + " " + params + " value=" + value);
    }
}
