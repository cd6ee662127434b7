/*
 * Routes an account login result to the main page: codes 205, 201 and 211 go to onPasswordChanged,
 * and any other nonzero code re-queues message 11 on the page handler 5000 ms later.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.data.AccountBean;

class AccountLoginListener implements AccountCallback {
    final MainPhonePage page;

    AccountLoginListener(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onResult(int errcode, AccountBean account) {
        if (errcode == 0) {
        } else if (errcode == 205 || errcode == 201 || errcode == 211) {
            page.onPasswordChanged();
        } else if (errcode == 103) {
            // Removing a queued message 11 first keeps only one pending, so repeated failures
            // restart the delay instead of stacking.
            page.mHandler.removeMessages(11);
            page.mHandler.sendEmptyMessageDelayed(11, 5000);
        } else {
            page.mHandler.removeMessages(11);
            page.mHandler.sendEmptyMessageDelayed(11, 5000);
            // Codes other than 0, 103, 201, 205 and 211 also log a warning.
            AppLog.warn("MainPhonePage", "Please check the account info");
        }
    }
}
