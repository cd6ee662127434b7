package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;

/**
 * Cancel of the open-network question of the Wi-Fi step: stays on the step.
 */
class SetUpHorizontalPageOpenWifiCancelClickListener implements DialogInterface.OnClickListener {
    SetUpHorizontalPageOpenWifiCancelClickListener(SetUpHorizontalPageWifiNextClickListener listener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
