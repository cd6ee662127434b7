package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;

/**
 * OK of the open-network question of the Wi-Fi step: goes on without a password.
 */
class SetUpHorizontalPageOpenWifiOkClickListener implements DialogInterface.OnClickListener {
    final SetUpHorizontalPageWifiNextClickListener listener;

    SetUpHorizontalPageOpenWifiOkClickListener(SetUpHorizontalPageWifiNextClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.f.connectWifi();
    }
}
