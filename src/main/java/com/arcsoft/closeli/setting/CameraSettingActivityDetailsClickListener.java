/*
 * Opens the camera details dialog when its row is clicked, unless the row is selected, in which
 * case only the disabled hint shows. The loaded settings are copied into a parcelable details
 * object with a support flag for each field. That object goes into the dialog's arguments together
 * with the camera's source, and the dialog's result comes back through the details result
 * callback.
 */
package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

class CameraSettingActivityDetailsClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityDetailsClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"NewApi"})
    public void onClick(View view) {
        if(this.activity.detailsItem.isSelected()) {
            this.activity.showItemDisabledHint();
        } else {
            // details stays null when settings have not loaded, so the dialog then gets a null
            // parcelable under the details key.
            CameraSettingDetailsInfo details = null;
            if(this.activity.cameraSettings != null) {
                details = new CameraSettingDetailsInfo();
                // Values go into a separate object, and the result callback writes the edited ones
                // back into cameraSettings.
                details.setTimeZone(this.activity.cameraSettings.sTimeZone);
                details.setWifiNetwork(this.activity.cameraSettings.sWifiNetWork);
                details.setDeviceId(this.activity.cameraSettings.sDeviceId);
                details.setMacAddress(this.activity.cameraSettings.sMacAddress);
                details.setAntiFlicker(this.activity.cameraSettings.iAntiFlicker);
                // A null cSupport counts as supported, so every field shows unless the camera
                // reports otherwise. Anti-flicker also counts as supported when its own entry is
                // null.
                details.setAntiFlickerSupported(this.activity.cameraSettings.cSupport == null || this.activity.cameraSettings.cSupport.antiFlicker == null || this.activity.cameraSettings.cSupport.antiFlicker.support);
                // For example, with cSupport present and wifiNetWork false, the Wi-Fi network
                // field is flagged unsupported.
                details.setWifiNetworkSupported(this.activity.cameraSettings.cSupport == null || this.activity.cameraSettings.cSupport.wifiNetWork);
                details.setDeviceIdSupported(this.activity.cameraSettings.cSupport == null || this.activity.cameraSettings.cSupport.deviceId);
                details.setTimeZoneSupported(this.activity.cameraSettings.cSupport == null || this.activity.cameraSettings.cSupport.timeZone);
                details.setMacAddressSupported(this.activity.cameraSettings.cSupport == null || this.activity.cameraSettings.cSupport.macAddress);
                details.setTitleSupported(this.activity.cameraSettings.cSupport == null || this.activity.cameraSettings.cSupport.title);
            }

            Bundle arguments = new Bundle();
            arguments.putParcelable("com.privarex.privarex.ResultActionCameraDetals", details);
            arguments.putString("com.privarex.privarex.src", this.activity.cameraInfo.getSrc());
            // The dialog is also stored as currentDialog, so the result callbacks can dismiss
            // whichever dialog is open.
            this.activity.detailsDialog = new CameraSettingDetailsFragment(new CameraSettingActivityDetailsResultCallback(this), this.activity);
            this.activity.detailsDialog.setArguments(arguments);
            this.activity.detailsDialog.showDialog();
            this.activity.currentDialog = this.activity.detailsDialog;
        }

    }
}
