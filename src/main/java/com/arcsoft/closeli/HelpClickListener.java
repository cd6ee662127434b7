package com.arcsoft.closeli;

import android.app.Dialog;
import android.view.View;

/** Opens the support page, closing the dialog it sits in. */
class HelpClickListener implements View.OnClickListener {
    final MediaPlayerController controller;
    final Dialog dialog;

    HelpClickListener(MediaPlayerController controller, Dialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        controller.openSupport();
    }
}
