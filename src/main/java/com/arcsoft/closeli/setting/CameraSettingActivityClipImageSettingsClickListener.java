/*
 * Opens the clip image settings screen for the current camera. It passes the camera's source, the
 * image switch state, the current timing level and the list of levels the activity holds.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class CameraSettingActivityClipImageSettingsClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityClipImageSettingsClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, CameraSettingClipImagesSettingActivity.class);
        intent.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrc());
        intent.putExtra("com.privarex.privarex.Setting_clip_image_status", this.activity.cameraSettings.bImage);
        intent.putExtra("com.privarex.privarex.Setting_clip_image_current_level", this.activity.cameraSettings.sImageTimingLevel);
        intent.putExtra("com.privarex.privarex.Setting_clip_image_levles", this.activity.clipImageLevels);
        // Request code 0, the same code the other settings screens started from this activity use.
        this.activity.startActivityForResult(intent, 0);
    }
}
