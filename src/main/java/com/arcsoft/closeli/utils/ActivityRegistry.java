package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.content.Context;

import com.arcsoft.closeli.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open screens, so that a logout can close them all at once. BaseActivity and
 * BaseActivity2 add themselves on create and remove themselves on destroy.
 */
public class ActivityRegistry {
    private static final String TAG = ActivityRegistry.class.getSimpleName();

    private static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void add(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every registered screen that is not finishing yet and empties the registry.
     */
    public static void clear(Context context) {
        List<Activity> open;
        synchronized (ActivityRegistry.class) {
            open = new ArrayList<Activity>(activities);
            activities.clear();
        }
        AppLog.i(TAG, "clear: " + open.size() + " activities");
        for (Activity activity : open) {
            if (!activity.isFinishing()) activity.finish();
        }
    }
}
