/*
 * Dismisses the failure dialog, then broadcasts the firmware-update action again with the
 * controller's camera id as its source extra, for its receiver to restart the update.
 */
package com.arcsoft.closeli;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/** The firmware update failed: try again starts it once more. */
class RetryClickListener implements View.OnClickListener {
    final MediaPlayerController controller;
    final Dialog dialog;

    RetryClickListener(MediaPlayerController controller, Dialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is gone before the update restarts.
        dialog.dismiss();
        Intent intent = new Intent("com.privarex.privarex.UpdateCameraFirmware");
        intent.putExtra("com.privarex.privarex.src", controller.cameraInfo.getSrcId());
        controller.activity.sendBroadcast(intent);
    }
}
