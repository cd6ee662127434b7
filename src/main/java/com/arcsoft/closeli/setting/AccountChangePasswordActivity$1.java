package com.arcsoft.closeli.setting;

import android.view.View;

class AccountChangePasswordActivity$1
        implements View.OnClickListener {
    final AccountChangePasswordActivity activity;

    AccountChangePasswordActivity$1(AccountChangePasswordActivity activity) {
        this.activity = activity;
    }

    // The back arrow leaves the screen like the back key.
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
