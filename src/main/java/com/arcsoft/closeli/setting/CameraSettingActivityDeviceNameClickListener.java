/*
 * Handles taps on the device name row. While the row is selected it counts as disabled, so only
 * the hint is shown. Otherwise the name edit screen opens with this camera's source and current
 * name.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class CameraSettingActivityDeviceNameClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityDeviceNameClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Selection is read from deviceNameItem, not from the clicked view.
        if(this.activity.deviceNameItem.isSelected()) {
            this.activity.showItemDisabledHint();
        } else {
            Intent intent = new Intent(this.activity, CameraSettingDeviceNameEditActivity.class);
            intent.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrc());
            intent.putExtra("com.privarex.privarex.devicename", this.activity.cameraInfo.getName());
            // Request code 0 is the same one every settings screen launched from this activity
            // uses.
            this.activity.startActivityForResult(intent, 0);
        }

    }
}
