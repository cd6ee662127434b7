package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

/**
 * Opens the local storage status screen for the current camera with its source and request code 0;
 * no disabled-row check is made before opening it.
 */
class CameraSettingActivityLocalStorageStatusClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityLocalStorageStatusClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, CameraSettingHemuC20LocalStorageStatusActivity.class);
        intent.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrc());
        this.activity.startActivityForResult(intent, 0);
    }
}
