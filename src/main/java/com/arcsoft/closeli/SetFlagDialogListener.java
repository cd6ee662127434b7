/*
 * Dialog button listener that dismisses the dialog and then sends command 30 with the boolean
 * fixed at construction, boxed as a Boolean, whichever button was pressed.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class SetFlagDialogListener implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;
    final boolean flag;

    SetFlagDialogListener(MediaPlayerController controller, boolean z) {
        this.controller = controller;
        this.flag = z;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.controller.sendCommand(30, Boolean.valueOf(this.flag));
    }
}
