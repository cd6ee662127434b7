/*
 * Closes the device setting screen when the title bar's back control is clicked.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

/**
 * Back in the title bar closes the screen.
 */
class DeviceSettingActivityBackClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceSettingActivityBackClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the activity is finished; nothing else is cleaned up here.
        activity.finish();
    }
}
