package com.arcsoft.closeli.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Finishes the settings activity when a firmware update broadcast names its camera. Broadcasts
 * with a null or empty action are ignored.
 */
class CameraSettingActivityFirmwareUpdateReceiver extends BroadcastReceiver {
    final CameraSettingActivity activity;

    CameraSettingActivityFirmwareUpdateReceiver(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equalsIgnoreCase("com.privarex.privarex.UpdateCameraFirmware")) {
                String cameraIdReq = intent.getStringExtra("com.privarex.privarex.src");
                // The id comparison ignores case; a missing src extra gives null, which never
                // matches, so the activity stays open.
                if (this.activity.cameraInfo.getSrcId().equalsIgnoreCase(cameraIdReq))
                    this.activity.finish();
            } else if (action.equalsIgnoreCase("com.privarex.privarex.updatefaceimprove")) {

            }
        }
    }
}
