/*
 * Runs the password change for products other than PrivarexSMB as a background task. It shows
 * progress before running and calls PurchaseApi with the stored login-with value and the
 * activity's passwords. On completion it either clears credentials and logs out, or shows an error
 * toast.
 */
package com.arcsoft.closeli.setting;

import android.text.TextUtils;

import com.arcsoft.closeli.purchase.ErrorCodeHelper;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.InputUtils;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.privarex.privarex.R;

class AccountChangePasswordActivityChangePasswordTask extends BackgroundTask {
    final AccountChangePasswordActivity activity;

    AccountChangePasswordActivityChangePasswordTask(AccountChangePasswordActivity activity) {
        this.activity = activity;
        // The preferences and the login-with value are read once, on the thread that builds the
        // task. An absent value becomes an empty string.
        prefs = SecurePreferences.open(this.activity.getApplicationContext(), "GeneralInfo");
        loginWith = prefs.getString("com.privarex.privarex.LoginWith", "");
    }

    final SecurePreferences prefs;
    final String loginWith;

    protected void onPreExecute() {
        this.activity.showProgress(R.string.connecting_message);
    }

    protected Integer changePassword(Void[] params) {
        // PurchaseApi takes the new password before the old one.
        Integer resultCode = PurchaseApi.changePassword(this.activity, this.loginWith, this.activity.newPassword, this.activity.oldPassword);
        return resultCode;
    }

    protected void handleChangeResult(Integer resultCode) {
        // Skips all UI work once onDestroy has set destroyed.
        if (this.activity.destroyed) {
            return;
        }

        this.activity.dismissProgress();
        String errMsg;
        // Success follows the same steps as the PrivarexSMB callback: clear the credentials, notify
        // InputUtils, then log out.
        if (resultCode == 0) {
            this.activity.savePassword();
            InputUtils.onPasswordChanged(this.activity);
            this.activity.logout();
        } else {
            // Any nonzero code is mapped to a message. An empty or null message falls back to
            // change_unknow_error.
            errMsg = ErrorCodeHelper.getMessage(this.activity, resultCode);
            ScreenUtils.showToast(this.activity, TextUtils.isEmpty(errMsg) ? this.activity.getString(R.string.change_unknow_error) : errMsg);
        }
    }

    protected Object doInBackground(Object[] params) {
        return changePassword((Void[]) params);
    }

    protected void onPostExecute(Object arg0) {
        handleChangeResult((Integer) arg0);
    }
}
