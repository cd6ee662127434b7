/*
 * Dismisses the dialog whose button was pressed, whichever button that was.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;

    CancelClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
