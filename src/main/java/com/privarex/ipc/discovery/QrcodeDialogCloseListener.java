/*
 * Dismisses the dialog it was built with on any click, whatever view it is attached to, and does
 * nothing else.
 */
package com.privarex.ipc.discovery;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the no-sound dialog of the QR code page.
 */
class QrcodeDialogCloseListener implements View.OnClickListener {
    final QrcodeFragment owner;
    final AlertDialog dialog;

    QrcodeDialogCloseListener(QrcodeFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
