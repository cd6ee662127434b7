package com.arcsoft.closeli;

import android.content.DialogInterface;

/** The user knows the schedule will switch the camera again: it is switched now. */
class ScheduleConfirmListener implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;

    ScheduleConfirmListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        controller.requestConnect();
    }
}
