package com.arcsoft.closeli;

import android.content.DialogInterface;

/**
 * Negative button of the unfollow dialog.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final CameraListAdapter outer;

    CancelDialogListener(CameraListAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog. Nothing is deleted.
        dialog.dismiss();
    }
}
