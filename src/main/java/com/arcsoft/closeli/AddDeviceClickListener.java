/*
 * Forwards every click on its view to the shared player controller, which shows the add-device
 * dialog.
 */
package com.arcsoft.closeli;

import android.view.View;

class AddDeviceClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    AddDeviceClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        controller.showAddDeviceDialog();
    }
}
