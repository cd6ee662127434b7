/*
 * Opens the motion and sound settings dialog from the motion alert row. It gathers sensitivities,
 * levels, support flags and support keys from the activity's cameraSettings into a Bundle, then
 * shows a MotionSettingsDialog with those arguments. The dialog gets a result callback that writes
 * the user's choices back into the same cameraSettings and motionRegions. A selected row is
 * treated as disabled and only shows the hint.
 */
package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

class CameraSettingActivityMotionAlertClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityMotionAlertClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"NewApi"})
    public void onClick(View view) {
        // Here isSelected marks the row as disabled, so the dialog does not open.
        if(this.activity.motionAlertItem.isSelected()) {
            this.activity.showItemDisabledHint();
        } else {
            // When cameraSettings is null, both keys stay null and every support flag stays false,
            // so the dialog is told that no feature is available.
            String motionSensitivityKey = null;
            boolean supportMotionSensitivity = false;
            boolean supportSoundSensitivity = false;
            String motionRegionKey = null;
            // With cameraSettings null, motion sensitivity falls back to 100 and sound sensitivity
            // to 50.
            int motionSensitivity = this.activity.cameraSettings != null?this.activity.cameraSettings.iMotionSensitivity:100;
            int soundSensitivity = this.activity.cameraSettings != null?this.activity.cameraSettings.iSoundSensitivity:50;
            // Motion and sound support flags stay false unless the camera reports an entry for
            // them.
            if(this.activity.cameraSettings != null && this.activity.cameraSettings.cSupport != null && this.activity.cameraSettings.cSupport.motionSensitivity != null) {
                // Example: a cSupport with no soundSensitivity entry leaves
                // supportSoundSensitivity false, while motion support is still read.
                supportMotionSensitivity = this.activity.cameraSettings.cSupport.motionSensitivity.support;
            }

            if(this.activity.cameraSettings != null) {
                motionSensitivityKey = this.activity.cameraSettings.cSupport.motionSensitivity.supportKey;
            }

            if(this.activity.cameraSettings != null && this.activity.cameraSettings.cSupport != null && this.activity.cameraSettings.cSupport.soundSensitivity != null) {
                supportSoundSensitivity = this.activity.cameraSettings.cSupport.soundSensitivity.support;
            }

            boolean supportMotionRegions = this.activity.cameraSettings != null?this.activity.cameraSettings.cSupport.m_motionRegions.support:false;
            if(this.activity.cameraSettings != null) {
                motionRegionKey = this.activity.cameraSettings.cSupport.m_motionRegions.supportKey;
            }

            Bundle arguments = new Bundle();
            // The activity's own motionRegions list is passed in. The dialog's result later clears
            // it and refills it in CameraSettingActivityMotionSettingsResultCallback.
            arguments.putParcelableArrayList("com.privarex.privarex.MotionRegionList", this.activity.motionRegions);
            arguments.putString("com.privarex.privarex.src", this.activity.cameraInfo.getSrc());
            arguments.putInt("com.privarex.privarex.AlertsMotionSensitive", motionSensitivity);
            arguments.putInt("com.privarex.privarex.AlertsMotionSensitivityLevel", this.activity.cameraSettings.iMotionSensLevel);
            arguments.putInt("com.privarex.privarex.AlertsSoundSensitive", soundSensitivity);
            arguments.putInt("com.privarex.privarex.AlertsSoundSensitivityLevel", this.activity.cameraSettings.iSoundSensLevel);
            // A support key is passed whenever settings exist, even when the matching support flag
            // is false.
            arguments.putBoolean("com.privarex.privarex.SupportMotionSensitivity", supportMotionSensitivity);
            arguments.putString("com.privarex.privarex.SupportMotionSensitivityKey", motionSensitivityKey);
            arguments.putBoolean("com.privarex.privarex.SupportSoundSensitivity", supportSoundSensitivity);
            arguments.putBoolean("com.privarex.privarex.SupportMotionRegions", supportMotionRegions);
            arguments.putString("com.privarex.privarex.SupportKeyMotionRegion", motionRegionKey);
            // The dialog is stored as currentDialog as well, so it can be dismissed through the
            // shared reference.
            this.activity.sensitivityDialog = new MotionSettingsDialog(new CameraSettingActivityMotionSettingsResultCallback(this), this.activity);
            this.activity.sensitivityDialog.setArguments(arguments);
            this.activity.sensitivityDialog.showDialog();
            this.activity.currentDialog = this.activity.sensitivityDialog;
        }

    }
}
