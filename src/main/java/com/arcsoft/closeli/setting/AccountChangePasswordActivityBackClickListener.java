package com.arcsoft.closeli.setting;

import android.view.View;

class AccountChangePasswordActivityBackClickListener
        implements View.OnClickListener {
    final AccountChangePasswordActivity activity;

    AccountChangePasswordActivityBackClickListener(AccountChangePasswordActivity activity) {
        this.activity = activity;
    }

    // The back arrow leaves the screen like the back key.
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
