package com.arcsoft.closeli;

import android.view.View;

/** The fisheye's split view (mode 2); the dewarp is told only when the mode changes. */
class FisheyeSplitClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    FisheyeSplitClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.sendCommand(88, Integer.valueOf(1));
        controller.actionMenu.dismiss();
        if (controller.mode != 2) {
            controller.mode = 2;
            if (controller.controlListener != null) {
                controller.controlListener.onFishEyeReady();
            }
        }
    }
}
