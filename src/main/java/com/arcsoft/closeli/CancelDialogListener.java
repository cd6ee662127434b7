package com.arcsoft.closeli;

import android.content.DialogInterface;

/**
 * Negative button of the unfollow dialog.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final CameraListAdapter outer;
    final CameraListAdapter2 adapter;

    CancelDialogListener(CameraListAdapter outer) {
        this.outer = outer;
        this.adapter = null;
    }

    /**
     * Negative button of the follow list's unfollow dialog.
     */
    CancelDialogListener(CameraListAdapter2 adapter) {
        this.outer = null;
        this.adapter = adapter;
    }

    /**
     * Negative button of the player's delete-recording dialog.
     */
    CancelDialogListener(MediaPlayerController controller) {
        this.outer = null;
        this.adapter = null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog. Nothing is deleted.
        dialog.dismiss();
    }
}
