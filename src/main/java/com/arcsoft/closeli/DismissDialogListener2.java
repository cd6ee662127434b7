/*
 * Dialog button listener that dismisses the clicked dialog, whatever button index is passed, and
 * takes no other action.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;

    DismissDialogListener2(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
