package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

/** The share switch: on shares the camera through the cloud; a shared camera stays shared here. */
class CameraSettingActivity$74 implements CompoundButton.OnCheckedChangeListener {
    final CameraSettingActivity activity;

    CameraSettingActivity$74(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.activity.showProgress();
            new CameraSettingActivity$74$1(this).execute(new Void[0]);
        } else {
            this.activity.shareItem.setChecked(true, false);
        }
    }
}
