package com.arcsoft.closeli.analytics;

import android.content.Context;

import com.arcsoft.closeli.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Events of the products that report to Flurry (spaced event names). Sessions, events and timed
 * events are recorded in the local log; nothing is sent.
 */
public class FlurryTracker {
    private static final String TAG = "FlurryTracker";
    private static final Map<String, Long> timedEvents = new HashMap<String, Long>();

    public static void startSession(Context context) {
        AppLog.i(TAG, "session start: " + context.getClass().getSimpleName());
    }

    public static void endSession(Context context) {
        AppLog.i(TAG, "session end: " + context.getClass().getSimpleName());
    }

    public static void start(Context context) {
        startSession(context);
    }

    public static void stop(Context context) {
        endSession(context);
    }

    public static void logEvent(String event) {
        AppLog.i(TAG, "event: " + event);
    }

    public static void trackEvent(String event) {
        logEvent(event);
    }

    public static void logEvent(String event, Map<String, ?> params) {
        AppLog.i(TAG, "event: " + event + " " + params);
    }

    /** A timed event runs until endTimedEvent is called with the same name. */
    public static synchronized void logEvent(String event, boolean timed) {
        if (timed) {
            timedEvents.put(event, System.currentTimeMillis());
        }
        logEvent(event);
    }

    public static synchronized void endTimedEvent(String event) {
        Long start = timedEvents.remove(event);
        if (start != null) {
            AppLog.i(TAG, "event end: " + event + " (" + (System.currentTimeMillis() - start) + " ms)");
        }
    }

    public static void begin(FlurryEvent event) {
        logEvent(event.name(), true);
    }
}
