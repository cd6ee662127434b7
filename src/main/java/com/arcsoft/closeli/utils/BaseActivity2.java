/*
 * Registers the screen when it is created, unregisters it when it is destroyed, and reports every
 * lifecycle step in between under the id that ActivityUtils.idOf gives this instance.
 */
package com.arcsoft.closeli.utils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The base of screens that hold support fragments: it stays in ActivityRegistry from create to
 * destroy and reports each lifecycle step to ActivityStatusTracker.
 */
public class BaseActivity2 extends FragmentActivity {
    /**
     * The id is looked up on each call rather than stored.
     */
    private String statusId() {
        return ActivityUtils.idOf(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is added before its first status is reported, so it is already registered
        // when that status is recorded.
        ActivityRegistry.add(this);
        ActivityStatusTracker.setActivityStatus(statusId(), ActivityStatus.Status_OnCreate);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityStatusTracker.setActivityStatus(statusId(), ActivityStatus.Status_OnStart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStatusTracker.setActivityStatus(statusId(), ActivityStatus.Status_OnResume);
    }

    @Override
    protected void onPause() {
        // The teardown steps report before calling super, while the set-up steps report after it.
        ActivityStatusTracker.setActivityStatus(statusId(), ActivityStatus.Status_OnPause);
        super.onPause();
    }

    @Override
    protected void onStop() {
        ActivityStatusTracker.setActivityStatus(statusId(), ActivityStatus.Status_OnStop);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ActivityStatusTracker.setActivityStatus(statusId(), ActivityStatus.Status_OnDestroy);
        // The screen leaves the registry only after its final status has been reported.
        ActivityRegistry.remove(this);
        super.onDestroy();
    }
}
