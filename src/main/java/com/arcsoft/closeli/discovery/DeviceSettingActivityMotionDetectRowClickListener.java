/*
 * Lets a tap anywhere on the motion detection row act as a tap on its toggle.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;
import com.privarex.privarex.R;

/**
 * A tap on the motion detection row works its toggle.
 */
class DeviceSettingActivityMotionDetectRowClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceSettingActivityMotionDetectRowClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // performClick flips the toggle and runs whatever click listener the toggle has, so row
        // and toggle behave alike.
        activity.findViewById(R.id.device_setting_tbtn_motion_detect).performClick();
    }
}
