package com.arcsoft.closeli.utils;

import android.app.Activity;

/**
 * Lifecycle queries about an activity, answered from what ActivityStatusTracker was told.
 */
public class ActivityUtils {
    /** The id under which an activity reports its lifecycle to ActivityStatusTracker. */
    static String idOf(Activity activity) {
        return activity.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(activity));
    }

    /** True while the activity is resumed, that is, in front of the user. */
    public static boolean isInForeground(Activity activity) {
        return activity != null && ActivityStatusTracker.isResumed(idOf(activity));
    }
}
