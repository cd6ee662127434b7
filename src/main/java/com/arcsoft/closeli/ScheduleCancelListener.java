package com.arcsoft.closeli;

import android.content.DialogInterface;

/** Not switched after all: the switch goes back to where it was. */
class ScheduleCancelListener implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;
    final boolean requested;

    ScheduleCancelListener(MediaPlayerController controller, boolean requested) {
        this.controller = controller;
        this.requested = requested;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        controller.settingsSwitch.setCheckedState(!requested, false);
    }
}
