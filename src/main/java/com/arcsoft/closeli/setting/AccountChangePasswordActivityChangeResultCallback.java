/*
 * Handles the result of the PrivarexSMB password change. Code 0 clears credentials and logs out,
 * 30040 shows old_password_wrong, and any other code shows change_password_failed.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.setting.ResultCallback;
import com.arcsoft.closeli.utils.InputUtils;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class AccountChangePasswordActivityChangeResultCallback
        implements ResultCallback {
    final AccountChangePasswordActivity activity;

    AccountChangePasswordActivityChangeResultCallback(AccountChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode) {
        // Returns without touching the UI after onDestroy has set destroyed.
        if (this.activity.destroyed) {
            return;
        }

        // Closes the connecting dialog opened by doChangePassword before any branch runs.
        this.activity.dismissProgress();
        if (0 == resultCode) {
            this.activity.savePassword();
            InputUtils.onPasswordChanged(this.activity);
            this.activity.logout();
        } else if (30040 == resultCode) {
            ScreenUtils.showToast(this.activity, R.string.old_password_wrong);
        } else {
            ScreenUtils.showToast(this.activity, R.string.change_password_failed);
        }
    }
}
