/*
 * Records the latest lifecycle stage reported for each activity id in one process-wide map, so any
 * code can later ask whether a given activity is resumed. Reports go in through setActivityStatus;
 * reads go through getActivityStatus, which isResumed builds on.
 */
package com.arcsoft.closeli.utils;

import com.arcsoft.closeli.AppLog;

import java.util.concurrent.ConcurrentHashMap;

public class ActivityStatusTracker {
    private static final String TAG = ActivityStatusTracker.class.getSimpleName();

    /**
     * A concurrent map, since reports and queries may come from different threads. An id is absent
     * before its first report and after its destroy report.
     */
    private static final ConcurrentHashMap<String, ActivityStatus> statusMap
            = new ConcurrentHashMap<String, ActivityStatus>();

    /**
     * A null status throws NullPointerException at the switch, after it has been logged.
     */
    public static void setActivityStatus(String id, ActivityStatus status) {
        AppLog.i(TAG, String.format("setActivityStatus: %s, %s", id, status));

        switch (status) {
            case Status_OnCreate:
                statusMap.put(id, ActivityStatus.Status_OnCreate);
                break;

            case Status_OnStart:
                statusMap.put(id, ActivityStatus.Status_OnStart);
                break;

            case Status_OnResume:
                statusMap.put(id, ActivityStatus.Status_OnResume);
                break;

            case Status_OnPause:
                statusMap.put(id, ActivityStatus.Status_OnPause);
                break;

            case Status_OnStop:
                statusMap.put(id, ActivityStatus.Status_OnStop);
                break;

            // Destroy removes the entry instead of storing a stage, so later lookups return null
            // and isResumed returns false.
            case Status_OnDestroy:
                statusMap.remove(id);
                break;

            default:
                break;
        }
    }

    public static ActivityStatus getActivityStatus(String id) {
        ActivityStatus status = statusMap.get(id);
        AppLog.i(TAG, String.format("%s status: %s", id, status));
        return status;
    }

    public static boolean isResumed(String id) {
        ActivityStatus status = getActivityStatus(id);
        return status == ActivityStatus.Status_OnResume;
    }

}
