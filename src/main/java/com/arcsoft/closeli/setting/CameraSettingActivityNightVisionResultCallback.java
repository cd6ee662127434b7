/*
 * Applies the night vision dialog's result to the activity's cameraSettings, then redraws. It
 * closes the current dialog and copies the night vision mode and its open, close and level
 * sensitivities from the result Bundle. It then refreshes the night vision views and the rest of
 * the settings screen.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

class CameraSettingActivityNightVisionResultCallback implements ResultCallback {
    final CameraSettingActivity activity;

    CameraSettingActivityNightVisionResultCallback(CameraSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismisses whichever dialog is current.
     */
    public void onResult(Bundle result) {
        if(this.activity.currentDialog != null) {
            this.activity.currentDialog.dismissDialog();
            this.activity.currentDialog = null;
        }

        // A missing key reads as -1. Only values of 0 or more overwrite a setting, so a result
        // holding only some keys leaves the others unchanged.
        int nightVision = result.getInt("com.privarex.privarex.NightVisionStatus", -1);
        int sensitivityOpen = result.getInt("com.privarex.privarex.NightVisionSensitivityOpen", -1);
        int sensitivityClose = result.getInt("com.privarex.privarex.NightVisionSensitivityClose", -1);
        int sensitivityLevel = result.getInt("com.privarex.privarex.SensitivityLevel", -1);
        // Example: a result holding only NightVisionStatus 1 sets iNightVision to 1 and keeps the
        // three sensitivity values as they were.
        if(nightVision >= 0) {
            this.activity.cameraSettings.iNightVision = nightVision;
        }

        if(sensitivityOpen >= 0) {
            this.activity.cameraSettings.iNightVisionSensitivity_Open = sensitivityOpen;
        }

        if(sensitivityClose >= 0) {
            this.activity.cameraSettings.iNightVisionSensitivity_Close = sensitivityClose;
        }

        if(sensitivityLevel >= 0) {
            this.activity.cameraSettings.iNightVisionSensitivity_Level = sensitivityLevel;
        }

        // Both view updates run even when the result held none of the keys.
        this.activity.updateNightVisionViews(this.activity.cameraSettings);
        this.activity.refreshSettingViews();
    }
}
