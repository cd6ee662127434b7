/*
 * Negative-button handler shared by three dialogs: the camera list's delete dialog, the follow
 * list's unfollow dialog and the player's delete dialog. Each constructor stores its own owner and
 * nulls the other two, but onClick only dismisses the dialog, so which owner was stored does not
 * change what happens.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CameraListAdapter outer;
    final CameraListAdapter2 adapter;
    final MediaPlayerController controller;

    CancelDialogListener(CameraListAdapter outer) {
        this.outer = outer;
        this.adapter = null;
        this.controller = null;
    }

    /**
     * Negative button of the follow list's unfollow dialog.
     */
    CancelDialogListener(CameraListAdapter2 adapter) {
        this.outer = null;
        this.adapter = adapter;
        this.controller = null;
    }

    /**
     * Negative button of the player's delete dialog.
     */
    CancelDialogListener(MediaPlayerController controller) {
        this.outer = null;
        this.adapter = null;
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
