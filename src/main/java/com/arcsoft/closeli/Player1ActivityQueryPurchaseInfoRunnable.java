/*
 * Queries purchase info for the shown camera with the account token and source id and stores it on
 * the activity. Then, if the stored preference allows, it asks the handler for message 21, the
 * purchase dialog.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.SecurePreferences;

    class Player1ActivityQueryPurchaseInfoRunnable
        implements Runnable
    {

        final Player1Activity activity;

        Player1ActivityQueryPurchaseInfoRunnable(Player1Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            String token = AccountManager.getToken();
            String srcId = activity.cameraInfo.getSrcId();
            activity.purchaseInfo = PurchaseApi.queryPurchaseInfo(token, srcId);
            // The preference defaults to true, so with nothing stored the dialog is requested.
            if(SecurePreferences.open(activity.getApplicationContext(), "GeneralInfo").getBoolean("com.privarex.privarex.CMCCActivityCall", true))
                activity.handler.sendEmptyMessage(21);
        }
    }
