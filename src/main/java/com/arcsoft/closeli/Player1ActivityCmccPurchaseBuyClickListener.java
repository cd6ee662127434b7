/*
 * Opens the plan purchase screen for the camera on show. It passes along the purchase data the
 * activity queried and the camera's id, then closes the offer dialog.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.utils.PurchaseDialog;

    class Player1ActivityCmccPurchaseBuyClickListener
        implements View.OnClickListener
    {

        final Player1Activity activity;
        final String cmccValue;
        final PurchaseDialog purchaseDialog;

        Player1ActivityCmccPurchaseBuyClickListener(Player1Activity activity, String cmccValue, PurchaseDialog purchaseDialog)
        {
            this.activity = activity;
            this.cmccValue = cmccValue;
            this.purchaseDialog = purchaseDialog;
        }

        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent(activity, HemuDVRPlanPurchaseActivity.class);
            intent.putExtra("com.privarex.privarex.CMCCPurchaseActivity", cmccValue);
            intent.putExtra("com.privarex.privarex.src", activity.cameraInfo.getSrcId());
            // Started for a result with request code 0. The dialog is dismissed only after the
            // purchase screen has been requested.
            activity.startActivityForResult(intent, 0);
            purchaseDialog.dismiss();
        }
    }
