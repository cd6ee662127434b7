package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

/** The cloud service switch: turning it off ends the camera's service; it is turned on by a plan. */
class CameraSettingActivityServiceSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CameraSettingActivity activity;

    CameraSettingActivityServiceSwitchCheckedListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.activity.serviceSwitch.setChecked(false, false);
        } else {
            this.activity.showProgress();
            new CameraSettingActivityDisableServiceTask(this).execute(new Void[0]);
        }
    }
}
