/*
 * Handles the purchase plan dialog's button by opening the plan screen that fits the build. That
 * is the Privarex service screen, the Hemu DVR plan purchase screen, or DVRPlanActivity by
 * default.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;

class CameraSettingActivityPurchasePlanDialogClickListener implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityPurchasePlanDialogClickListener(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent = new Intent(this.activity, DVRPlanActivity.class);
        // The Privarex check comes first, so a Privarex build never reaches the Hemu screen,
        // whatever hemuDvrPurchase says.
        if (AppConfig.productType == ProductType.Privarex)
            intent.setClass(this.activity, PrivarexServiceActivity.class);
        else if (AppConfig.hemuDvrPurchase)
            intent.setClass(this.activity, HemuDVRPlanPurchaseActivity.class);

        // Each of the three screens gets the source id and device id and is started for a result.
        // CameraSettingActivityServicePlanClickListener differs: it starts the Hemu screen without
        // a result and with only the source id.
        intent.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrcId());
        intent.putExtra("com.privarex.privarex.did", this.activity.cameraInfo.getDeviceId());
        this.activity.startActivityForResult(intent, 0);
    }
}
