package com.arcsoft.closeli.discovery;

import android.view.View;

/**
 * Back in the title bar closes the screen.
 */
class DeviceSettingActivity$13 implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceSettingActivity$13(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
