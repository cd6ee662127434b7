/*
 * Keeps one shared instance that counts activities between onActivityStarted and
 * onActivityStopped. It passes the moves from 0 to 1 and from 1 to 0 on to the registered
 * AppLifecycleCallback objects. The callback list is guarded by the instance lock, and a callback
 * is added only once. Each notification loops over a copy of the list, so a callback may register
 * or unregister while it is being notified.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the started activities of the app and tells the registered callbacks when the count
 * leaves or returns to zero. IPCamApplication registers it with the platform.
 */
public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    private final List<AppLifecycleCallback> callbacks = new ArrayList<>();
    private int started;

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(AppLifecycleCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public synchronized void unregister(AppLifecycleCallback callback) {
        callbacks.remove(callback);
    }

    private synchronized List<AppLifecycleCallback> snapshot() {
        return new ArrayList<>(callbacks);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment means only a start that finds the count at zero notifies. For
        // example, 0 becomes 1 and onAppActivated fires, while 1 becoming 2 fires nothing.
        if (started++ == 0) {
            for (AppLifecycleCallback c : snapshot()) c.onAppActivated();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The first check keeps the count from dropping below zero when a stop arrives without a
        // matching start.
        if (started > 0 && --started == 0) {
            for (AppLifecycleCallback c : snapshot()) c.onAppSuspended();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
