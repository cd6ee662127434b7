/*
 * Turns each tap on the slow-shutter toggle into one switch command for the activity's device.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;
import android.widget.ToggleButton;

/**
 * Slow shutter toggle: sends the new state to the camera.
 */
class DeviceSettingActivitySlowShutterClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceSettingActivitySlowShutterClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // isChecked already holds the state the tap just set; a new client is made for each tap.
        new DeviceConfigClient(activity).setSwitch(activity.deviceSrc, activity.ipAddress, 9005, "SlowShutter", ((ToggleButton) view).isChecked());
    }
}
