package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

/** The share switch: on shares the camera through the cloud; a shared camera stays shared here. */
class CameraSettingActivityShareSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CameraSettingActivity activity;

    CameraSettingActivityShareSwitchCheckedListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.activity.showProgress();
            new CameraSettingActivityShareDeviceTask(this).execute(new Void[0]);
        } else {
            this.activity.shareItem.setChecked(true, false);
        }
    }
}
