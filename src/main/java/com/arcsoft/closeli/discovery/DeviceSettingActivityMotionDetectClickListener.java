package com.arcsoft.closeli.discovery;

import android.view.View;

/**
 * Motion detection toggle: sends the new state; reply 6 or 7 closes the progress.
 */
class DeviceSettingActivityMotionDetectClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceSettingActivityMotionDetectClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showProgress();
        new DeviceConfigClient(activity).setSwitch(activity.deviceSrc, activity.ipAddress, 9005, "MotionDetect", activity.motionDetectToggle.isChecked());
    }
}
