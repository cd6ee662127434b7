/*
 * Menu click handler that sends command 88 with value 1, dismisses actionMenu and sets the
 * controller's mode to 0 when it was 1 or 2.
 */
package com.arcsoft.closeli;

import android.view.View;

class PlaybackModeResetClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PlaybackModeResetClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        this.controller.sendCommand(88, Integer.valueOf(1));
        this.controller.actionMenu.dismiss();
        if (this.controller.mode == 2) {
            this.controller.mode = 0;
        } else if (this.controller.mode == 1) {
            // Only a change from mode 1 fires onFishEyeReady; mode 2 changes without a callback,
            // and mode 0 stays as it is.
            this.controller.mode = 0;
            if (this.controller.controlListener != null) {
                this.controller.controlListener.onFishEyeReady();
            }
        }
    }
}
