package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;

class CameraSettingActivityPlanDialogExitClickListener implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityPlanDialogExitClickListener(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    /**
     * Privarex builds whose plan status is 1 to 4 go to the service plan. Every other case closes
     * the settings with false.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Cleared so the field does not keep a dismissed dialog.
        this.activity.planDialog = null;

        if (ProductType.Privarex == AppConfig.productType && (this.activity.cameraInfo.getPlanStatus() == 3 || this.activity.cameraInfo.getPlanStatus() == 4 || this.activity.cameraInfo.getPlanStatus() == 1 || this.activity.cameraInfo.getPlanStatus() == 2))
            this.activity.openServicePlan();
        else
            this.activity.closeSetting(false);
    }
}
