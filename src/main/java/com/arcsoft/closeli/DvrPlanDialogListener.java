/*
 * Dialog button listener that dismisses the dialog and opens a plan screen for the controller's
 * camera. It picks the activity class from the product configuration, adds the camera's source and
 * device ids as extras and starts the activity for a result with request code 0. The result
 * therefore comes back to controller.activity's onActivityResult.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;

class DvrPlanDialogListener implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;

    DvrPlanDialogListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // DVRPlanActivity is the default target. The Privarex product type is checked first, so it
        // wins even when hemuPurchaseEnabled is set.
        Intent intent = new Intent(this.controller.activity, DVRPlanActivity.class);
        if (AppConfig.productType == ProductType.Privarex) {
            intent.setClass(this.controller.activity, PrivarexServiceActivity.class);
        } else if (AppConfig.hemuPurchaseEnabled) {
            intent.setClass(this.controller.activity, HemuDVRPlanPurchaseActivity.class);
        }
        // Both ids are read from cameraInfo at click time, so they follow the camera the
        // controller holds at that moment.
        intent.putExtra("com.privarex.privarex.src", this.controller.cameraInfo.getSrcId());
        intent.putExtra("com.privarex.privarex.did", this.controller.cameraInfo.getDeviceId());
        this.controller.activity.startActivityForResult(intent, 0);
    }
}
