package com.arcsoft.closeli.analytics;

import com.arcsoft.closeli.AppLog;

import java.util.EnumMap;
import java.util.Map;

/**
 * Times the app's operations: Step1 starts the clock of an event type, Step2 logs the time since
 * that start. Everything is recorded in the local log only.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    private static final Map<EventType, Long> startTimes = new EnumMap<EventType, Long>(EventType.class);

    public static void track(EventType type, EventStep step) {
        track(type, step, null);
    }

    /** info, when given, is logged with the step (e.g. the id of the item loaded). */
    public static synchronized void track(EventType type, EventStep step, String info) {
        long now = System.currentTimeMillis();
        String extra = info == null ? "" : ", " + info;
        if (step == EventStep.Step1) {
            startTimes.put(type, now);
            AppLog.i(TAG, type + " " + step + extra);
        } else {
            Long start = startTimes.remove(type);
            String elapsed = start == null ? "no start" : (now - start) + " ms";
            AppLog.i(TAG, type + " " + step + " (" + elapsed + ")" + extra);
        }
    }

    public static void record(EventType type, EventStep step) {
        track(type, step, null);
    }
}
