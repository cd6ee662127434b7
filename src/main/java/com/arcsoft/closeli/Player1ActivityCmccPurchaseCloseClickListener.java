/*
 * Closing the plan offer stores false under the offer flag in the general preferences, then
 * dismisses the dialog.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.PurchaseDialog;
import com.arcsoft.closeli.utils.SecurePreferences;

    class Player1ActivityCmccPurchaseCloseClickListener
        implements View.OnClickListener
    {

        final Player1Activity activity;
        final PurchaseDialog purchaseDialog;

        Player1ActivityCmccPurchaseCloseClickListener(Player1Activity activity, PurchaseDialog purchaseDialog)
        {
            this.activity = activity;
            this.purchaseDialog = purchaseDialog;
        }

        @Override
        public void onClick(View view)
        {
            // Only this close path writes the flag; the buy path leaves it as it is.
            SecurePreferences.open(activity.getApplicationContext(), "GeneralInfo").putBoolean("com.privarex.privarex.CMCCActivityCall", false).commit();
            purchaseDialog.dismiss();
        }
    }
