/*
 * Starts the clip images screen for a result with request code 0 and passes only the camera's
 * source under the src extra.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class CameraSettingActivityClipImagesClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityClipImagesClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the clip images screen for this camera's source, with no disabled-state check.
     */
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, CameraSettingClipImagesActivity.class);
        // getSrc is passed here, while the switch listeners send requests by getSrcId.
        intent.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrc());
        this.activity.startActivityForResult(intent, 0);
    }
}
