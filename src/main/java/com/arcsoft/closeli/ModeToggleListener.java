/*
 * Sends an app-wide broadcast for a camera firmware update. The broadcast carries the controller's
 * camera id as the source extra. Player1Activity's receiver also listens for this action.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.ui.ControlPanel;

/** A tap on the update prompt starts the camera's firmware update. */
class ModeToggleListener implements ControlPanel.Listener {
    final MediaPlayerController controller;

    ModeToggleListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onPanelClicked(ControlPanel panel) {
        Intent intent = new Intent("com.privarex.privarex.UpdateCameraFirmware");
        intent.putExtra("com.privarex.privarex.src", controller.cameraInfo.getSrcId());
        controller.activity.sendBroadcast(intent);
    }
}
