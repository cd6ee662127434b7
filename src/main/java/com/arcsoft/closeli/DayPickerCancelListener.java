/*
 * Dialog button handler that closes the dialog it is attached to, whichever button index arrives
 * in which.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class DayPickerCancelListener implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;

    DayPickerCancelListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
