package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;

/**
 * Cancel of the open-network question of the Wi-Fi step: stays on the step.
 */
class SetUpHorizontalPage$7$1 implements DialogInterface.OnClickListener {
    SetUpHorizontalPage$7$1(SetUpHorizontalPage$7 listener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
