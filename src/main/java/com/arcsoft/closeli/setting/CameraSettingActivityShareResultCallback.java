/*
 * Ends a cloud share request for the settings screen by hiding its progress, then refreshing the
 * app session on success or showing the share error message on failure.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.account.AppSession;
import com.arcsoft.closeli.cloud.ShareCallback;
import com.arcsoft.closeli.cloud.ShareDeviceRequest;
import com.privarex.privarex.R;

class CameraSettingActivityShareResultCallback implements ShareCallback {
    final CameraSettingActivity activity;

    CameraSettingActivityShareResultCallback(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    @Override
    public void onResult(ShareDeviceRequest request, boolean success, int responseCode) {
        this.activity.hideProgress();
        if (success)
            AppSession.getInstance().refresh();
        else
            this.activity.showMessage(R.string.msg_18);
    }
}
