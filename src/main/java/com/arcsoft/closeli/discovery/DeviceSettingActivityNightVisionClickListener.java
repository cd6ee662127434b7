/*
 * Sends the night vision toggle's new checked state to the camera's config port 9005 through
 * DeviceConfigClient, with no progress dialog shown.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;
import android.widget.ToggleButton;

/**
 * Night vision toggle: sends the new state to the camera.
 */
class DeviceSettingActivityNightVisionClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceSettingActivityNightVisionClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The toggle has already flipped when onClick runs, so isChecked is the new state, sent as
        // SetNightVision.
        new DeviceConfigClient(activity).setSwitch(activity.deviceSrc, activity.ipAddress, 9005, "NightVision", ((ToggleButton) view).isChecked());
    }
}
