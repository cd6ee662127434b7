/*
 * Dialog button listener that only dismisses the dialog, whatever value which holds, and leaves
 * the controller untouched.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class DismissPlanDialogListener implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;

    DismissPlanDialogListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
