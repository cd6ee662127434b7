package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;

/**
 * Opens a new refresh dialog for the current camera when the refresh row is tapped, or shows the
 * disabled hint when the row is selected.
 */
class CameraSettingActivityRefreshClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityRefreshClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if(this.activity.refreshItem.isSelected()) {
            this.activity.showItemDisabledHint();
        } else {
            // Any earlier refresh dialog is closed first, so only one refresh dialog is kept.
            if(this.activity.refreshDialog != null) {
                this.activity.refreshDialog.dismissDialog();
                this.activity.refreshDialog = null;
            }

            this.activity.refreshDialog = new RefreshDialog(new CameraSettingActivityRefreshResultCallback(this), this.activity);
            Bundle arguments = new Bundle();
            arguments.putString("com.privarex.privarex.src", this.activity.cameraInfo.getSrc());
            this.activity.refreshDialog.setArguments(arguments);
            this.activity.refreshDialog.showDialog();
            // Recorded as currentDialog so that result callbacks, such as the image rotation one,
            // can close whichever dialog is showing.
            this.activity.currentDialog = this.activity.refreshDialog;
        }

    }
}
