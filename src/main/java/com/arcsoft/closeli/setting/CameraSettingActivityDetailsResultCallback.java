/*
 * Takes the details dialog's result, closes that dialog and copies what changed back into the
 * settings activity. The camera's name comes from CameraManager, and the Wi-Fi network, time zone
 * and anti-flicker value come from the returned CameraSettingDetailsInfo. It ends by refreshing
 * the setting views, whatever the result held.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.TimeZoneUtils;

class CameraSettingActivityDetailsResultCallback implements ResultCallback {
    final CameraSettingActivityDetailsClickListener parent;

    CameraSettingActivityDetailsResultCallback(CameraSettingActivityDetailsClickListener parent) {
        this.parent = parent;
    }

    public void onResult(Bundle result) {
        // currentDialog is cleared only together with detailsDialog; if detailsDialog is already
        // null, both fields stay as they are.
        if(this.parent.activity.detailsDialog != null) {
            this.parent.activity.detailsDialog.dismissDialog();
            this.parent.activity.detailsDialog = null;
            this.parent.activity.currentDialog = null;
        }

        CameraInfo info = CameraManager.getInstance().getCamera(result.getString("com.privarex.privarex.src"));
        // HemuPro builds fall back to the special camera list when the regular lookup finds no
        // camera for the source.
        if(info == null && AppConfig.productType == ProductType.HemuPro) {
            info = CameraManager.getInstance().getSpecialCamera(result.getString("com.privarex.privarex.src"));
        }

        CameraSettingDetailsInfo details = (CameraSettingDetailsInfo)result.getParcelable("com.privarex.privarex.ResultActionCameraDetals");
        if(info != null) {
            this.parent.activity.cameraInfo.setName(info.getName());
            this.parent.activity.deviceNameText.setText(this.parent.activity.cameraInfo.getName());
        }

        // Details are applied only when the activity already holds settings; otherwise they are
        // dropped and the time zone text keeps its old value.
        if(details != null && this.parent.activity.cameraSettings != null) {
            this.parent.activity.cameraSettings.sWifiNetWork = details.getWifiNetwork();
            this.parent.activity.cameraSettings.sTimeZone = details.getTimeZone();
            this.parent.activity.cameraSettings.iAntiFlicker = details.getAntiFlicker();
            this.parent.activity.timeZoneText.setText(TimeZoneUtils.getDisplayName(this.parent.activity, details.getTimeZone()));
        }

        this.parent.activity.refreshSettingViews();
    }
}
