package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * The base of most screens: it stays in ActivityRegistry from create to destroy and reports each
 * lifecycle step to ActivityStatusTracker.
 */
public class BaseActivity extends Activity {
    private boolean visible;
    private boolean closed;

    /** True once the screen is destroyed. */
    public boolean isClosed() {
        return closed;
    }

    /** True from onStart to onStop, while the screen can be seen. */
    public boolean isVisble() {
        return visible;
    }

    private String statusId() {
        return ActivityUtils.idOf(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.add(this);
        ActivityStatusTracker.setActivityStatus(statusId(), ActivityStatus.Status_OnCreate);
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
        ActivityStatusTracker.setActivityStatus(statusId(), ActivityStatus.Status_OnStart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStatusTracker.setActivityStatus(statusId(), ActivityStatus.Status_OnResume);
    }

    @Override
    protected void onPause() {
        ActivityStatusTracker.setActivityStatus(statusId(), ActivityStatus.Status_OnPause);
        super.onPause();
    }

    @Override
    protected void onStop() {
        visible = false;
        ActivityStatusTracker.setActivityStatus(statusId(), ActivityStatus.Status_OnStop);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        closed = true;
        ActivityStatusTracker.setActivityStatus(statusId(), ActivityStatus.Status_OnDestroy);
        ActivityRegistry.remove(this);
        super.onDestroy();
    }
}
