package com.arcsoft.closeli.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

/**
 * Handles the firmware update dialog's button. If the camera is reachable over P2P, it broadcasts
 * an update request for the camera and closes the settings screen; otherwise it shows a lost
 * connection toast and the screen stays open.
 */
class CameraSettingActivityFirmwareUpdateClickListener implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityFirmwareUpdateClickListener(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Cleared so the activity no longer holds the dismissed dialog.
        this.activity.firmwareDialog = null;

        if (CameraManager.isConnected(this.activity.cameraInfo.getSrcId())) {
            Intent intent = new Intent("com.privarex.privarex.UpdateCameraFirmware");
            // The src extra carries the source id, which
            // CameraSettingActivityFirmwareUpdateReceiver compares with its own camera's id.
            intent.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrcId());
            this.activity.sendBroadcast(intent);
            this.activity.finish();
        } else {
            ScreenUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.lost_connection));
        }
    }
}
