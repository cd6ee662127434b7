package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;

/**
 * Opens the service plan screen that matches the build when the plan row is tapped. Privarex
 * builds get the Privarex service screen, and builds with hemuDvrPurchase set get the Hemu DVR
 * plan purchase screen. All other builds get DVRPlanActivity.
 */
class CameraSettingActivityServicePlanClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityServicePlanClickListener(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, DVRPlanActivity.class);
        // Privarex is tested first, so a Privarex build ignores hemuDvrPurchase.
        if (AppConfig.productType == ProductType.Privarex) {
            intent.setClass(this.activity, PrivarexServiceActivity.class);
        } else if (AppConfig.hemuDvrPurchase) {
            // The Hemu screen gets a fresh intent with only the source id and is started without a
            // result, so this activity gets nothing back from it; the prepared intent is dropped.
            Intent hemuDVRPlanPurchase = new Intent(this.activity, HemuDVRPlanPurchaseActivity.class);
            hemuDVRPlanPurchase.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrcId());
            this.activity.startActivity(hemuDVRPlanPurchase);
            return;
        }

        // Reached only for DVRPlanActivity and PrivarexServiceActivity. Both get the source and
        // device id and answer to request code 0.
        intent.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrcId());
        intent.putExtra("com.privarex.privarex.did", this.activity.cameraInfo.getDeviceId());

        this.activity.startActivityForResult(intent, 0);
    }
}
