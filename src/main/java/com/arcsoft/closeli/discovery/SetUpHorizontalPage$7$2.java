package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;

/**
 * OK of the open-network question of the Wi-Fi step: goes on without a password.
 */
class SetUpHorizontalPage$7$2 implements DialogInterface.OnClickListener {
    final SetUpHorizontalPage$7 listener;

    SetUpHorizontalPage$7$2(SetUpHorizontalPage$7 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.f.connectWifi();
    }
}
