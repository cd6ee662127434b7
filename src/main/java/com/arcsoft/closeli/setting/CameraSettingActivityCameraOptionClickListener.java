/*
 * When the option row is tapped, this opens the camera option page over the activity with the
 * camera id as its argument. The page's result goes to
 * CameraSettingActivityCameraOptionResultCallback.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;

class CameraSettingActivityCameraOptionClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityCameraOptionClickListener(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        // The locked-row check comes before the read-only check, so a locked row shows its hint
        // even for a read-only camera.
        if (this.activity.optionItem.isSelected()) {
            this.activity.showItemDisabledHint();
            return;
        }

        if (this.activity.cameraInfo.isReadOnly()) {
            this.activity.showReadOnlyTip();
            return;
        }

        Bundle extras = new Bundle();
        extras.putString("com.privarex.privarex.src", this.activity.cameraInfo.getSrcId());

        // The page is kept in optionDialog and currentDialog so that the activity can reach the
        // open page later. Its arguments are set before showDialog adds the fragment.
        this.activity.optionDialog = new CameraOptionDialog(new CameraSettingActivityCameraOptionResultCallback(this), this.activity);
        this.activity.optionDialog.setArguments(extras);
        this.activity.optionDialog.showDialog();
        this.activity.currentDialog = this.activity.optionDialog;
    }
}
