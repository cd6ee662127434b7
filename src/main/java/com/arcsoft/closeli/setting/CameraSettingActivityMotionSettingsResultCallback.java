package com.arcsoft.closeli.setting;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Applies the result of the motion and sound sensitivity dialog. It closes the dialog and copies
 * the sensitivities, levels and motion regions into the activity. It then redraws the alert views
 * and refreshes the settings.
 */
class CameraSettingActivityMotionSettingsResultCallback implements ResultCallback {
    final CameraSettingActivityMotionAlertClickListener parent;

    CameraSettingActivityMotionSettingsResultCallback(CameraSettingActivityMotionAlertClickListener parent) {
        this.parent = parent;
    }

    public void onResult(Bundle result) {
        if(this.parent.activity.sensitivityDialog != null) {
            this.parent.activity.sensitivityDialog.dismissDialog();
            this.parent.activity.sensitivityDialog = null;
            this.parent.activity.currentDialog = null;
        }

        if(this.parent.activity.cameraSettings != null) {
            // A missing key falls back to 100 for motion and 50 for sound, so these two values
            // always overwrite the stored ones.
            this.parent.activity.cameraSettings.iMotionSensitivity = result.getInt("com.privarex.privarex.AlertsMotionSensitive", 100);
            this.parent.activity.cameraSettings.iSoundSensitivity = result.getInt("com.privarex.privarex.AlertsSoundSensitive", 50);
            int motionLevel = result.getInt("com.privarex.privarex.AlertsMotionSensitivityLevel", -1);
            int soundLevel = result.getInt("com.privarex.privarex.AlertsSoundSensitivityLevel", -1);
            // Levels replace the stored ones only when above 0; a 0, or the -1 default for a
            // missing key, keeps the old level.
            if(motionLevel > 0) {
                this.parent.activity.cameraSettings.iMotionSensLevel = motionLevel;
            }

            if(soundLevel > 0) {
                this.parent.activity.cameraSettings.iSoundSensLevel = soundLevel;
            }

            ArrayList regions = result.getParcelableArrayList("com.privarex.privarex.MotionRegionList");
            // The region list is cleared first, so a result without regions leaves the activity
            // with none, not with the old ones.
            this.parent.activity.motionRegions.clear();
            if(regions != null) {
                this.parent.activity.motionRegions.addAll(regions);
            }

            this.parent.activity.updateAlertViews();
        }

        // Runs even when the activity has no settings; in that case nothing from the result is
        // kept.
        this.parent.activity.refreshSettingViews();
    }
}
