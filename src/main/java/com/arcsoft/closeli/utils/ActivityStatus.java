package com.arcsoft.closeli.utils;

/**
 * The lifecycle states that ActivityStatusTracker keeps for each activity.
 */
public enum ActivityStatus {
    Status_OnCreate,
    Status_OnStart,
    Status_OnResume,
    Status_OnPause,
    Status_OnStop,
    Status_OnDestroy
}
