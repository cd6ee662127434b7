/*
 * Sends the audio detection toggle's new checked state to the camera's config port 9005 through
 * DeviceConfigClient, with no progress dialog shown.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;
import android.widget.ToggleButton;

/**
 * Audio detection toggle: sends the new state to the camera.
 */
class DeviceSettingActivityAudioDetectClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceSettingActivityAudioDetectClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The toggle has already flipped when onClick runs, so isChecked is the new state, sent as
        // SetAudioDetect.
        new DeviceConfigClient(activity).setSwitch(activity.deviceSrc, activity.ipAddress, 9005, "AudioDetect", ((ToggleButton) view).isChecked());
    }
}
