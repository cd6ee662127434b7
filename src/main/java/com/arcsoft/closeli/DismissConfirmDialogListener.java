/*
 * Dialog button handler that dismisses the clicked dialog, whatever button index it gets, and does
 * nothing else.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class DismissConfirmDialogListener implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;

    DismissConfirmDialogListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
