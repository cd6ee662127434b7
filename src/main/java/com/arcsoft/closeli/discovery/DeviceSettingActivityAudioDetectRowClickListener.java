/*
 * Lets a tap anywhere on the audio detection row act as a tap on its toggle.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;
import com.privarex.privarex.R;

/**
 * A tap on the audio detection row works its toggle.
 */
class DeviceSettingActivityAudioDetectRowClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceSettingActivityAudioDetectRowClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // performClick flips the toggle and runs whatever click listener the toggle has, so row
        // and toggle behave alike.
        activity.findViewById(R.id.device_setting_tbtn_audio_detect).performClick();
    }
}
