package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismiss an alert dialog when view is clicked.
 */
class DismissDialogListener implements View.OnClickListener {
    final MediaPlayerController owner;
    final AlertDialog dialog;

    DismissDialogListener(MediaPlayerController parent, AlertDialog dialog) {
        this.owner = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog given at construction is dismissed; the clicked view itself is not used.
        dialog.dismiss();
    }
}
