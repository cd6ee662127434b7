/*
 * Sends the device log command when one of the two log rows is tapped. The same listener serves
 * both rows and picks the value from the clicked view's id.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

import com.privarex.privarex.R;

class CameraSettingActivityDeviceLogClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityDeviceLogClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Command 61696 switches device logging: 1 opens it, 0 closes it
        if(view.getId() == R.id.camera_setting_rl_open_log) {
            this.activity.sendDeviceCommand(61696, -1, 1);
        } else if(view.getId() == R.id.camera_setting_rl_close_log) {
            // Taps on any other view send nothing.
            this.activity.sendDeviceCommand(61696, -1, 0);
        }

    }
}
