/*
 * Reacts to the broadcasts the activity registers for. Both logout-completed actions run the same
 * steps: if all three password fields hold text, it closes the progress and alert dialogs, empties
 * the fields and calls goToLogin. The close-activities action finishes the activity once, and the
 * network action is ignored. Because the fields are emptied before goToLogin, a second logout
 * broadcast returns early instead of opening the login screen again.
 */
package com.arcsoft.closeli.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.AppLog;

class AccountChangePasswordActivityLogoutReceiver
        extends BroadcastReceiver {
    final AccountChangePasswordActivity activity;

    AccountChangePasswordActivityLogoutReceiver(AccountChangePasswordActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions are compared ignoring case.
        if (action.equalsIgnoreCase("com.privarex.privarex.logoutcompleted")) {
            AppLog.info(AccountChangePasswordActivity.TAG, "receiver P2PLogout broadcast");
            // Only react once all three password fields were filled, i.e. after a password change.
            if ((TextUtils.isEmpty(this.activity.oldPassword)) || (TextUtils.isEmpty(this.activity.newPassword)) || (TextUtils.isEmpty(this.activity.confirmPassword))) {
                return;
            }
            this.activity.dismissProgress();
            if (this.activity.alertDialog != null) {
                this.activity.alertDialog.dismiss();
                this.activity.alertDialog = null;
            }
            // Emptying the fields before goToLogin makes the guard above reject any later logout
            // broadcast.
            this.activity.oldPassword = (this.activity.newPassword = this.activity.confirmPassword = "");
            this.activity.goToLogin();
        } else if (action.equalsIgnoreCase("com.privarex.privarex.close.activities")) {
            AppLog.e(AccountChangePasswordActivity.TAG, "receiver close activity broadcast");
            // goToLogin sends this action itself; by then finishing is true, so finish is not
            // called again.
            if (!this.activity.finishing) {
                this.activity.finishing = true;
                this.activity.finish();
            }
        } else if (action.equalsIgnoreCase("com.privarex.privarex.UpnsLogoutCompleted")) {
            AppLog.info(AccountChangePasswordActivity.TAG, "receiver upns Logout broadcast");
            // Same guard and steps as the logoutcompleted branch.
            if ((TextUtils.isEmpty(this.activity.oldPassword)) || (TextUtils.isEmpty(this.activity.newPassword)) || (TextUtils.isEmpty(this.activity.confirmPassword))) {
                return;
            }
            this.activity.dismissProgress();
            if (this.activity.alertDialog != null) {
                this.activity.alertDialog.dismiss();
                this.activity.alertDialog = null;
            }
            this.activity.oldPassword = (this.activity.newPassword = this.activity.confirmPassword = "");
            this.activity.goToLogin();
        } else if (action.equalsIgnoreCase("com.privarex.privarex.NetworkStateChanged")) {
        }
    }
}
