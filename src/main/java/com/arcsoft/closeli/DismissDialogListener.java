package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * This shared button listener only closes the dialog, whichever button was pressed.
 * As a view's listener it dismisses the alert dialog given at construction.
 */
class DismissDialogListener implements DialogInterface.OnClickListener, View.OnClickListener {
    final MediaPlayerController owner;
    final AlertDialog dialog;

    DismissDialogListener(MediaPlayerController parent, AlertDialog dialog) {
        this.owner = parent;
        this.dialog = dialog;
    }

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

    @Override
    public void onClick(View v) {
        // Only the dialog given at construction is dismissed; the clicked view itself is not used.
        dialog.dismiss();
    }
}
