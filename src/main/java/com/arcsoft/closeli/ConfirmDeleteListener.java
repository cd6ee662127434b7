package com.arcsoft.closeli;

import android.content.DialogInterface;

/** Deleting confirmed: the selected range goes (SaveVideoTask, answered by DeleteVideoCallback). */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;

    ConfirmDeleteListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        controller.saveSelectedRange();
    }
}
