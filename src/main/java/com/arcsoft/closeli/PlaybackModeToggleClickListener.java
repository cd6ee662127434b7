/*
 * Menu click handler that sends command 88 with value 1, dismisses actionMenu and sets the
 * controller's mode to 1 when it was 0 or 2.
 */
package com.arcsoft.closeli;

import android.view.View;

class PlaybackModeToggleClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PlaybackModeToggleClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        this.controller.sendCommand(88, Integer.valueOf(1));
        this.controller.actionMenu.dismiss();
        if (this.controller.mode == 2) {
            this.controller.mode = 1;
        } else if (this.controller.mode == 0) {
            // Only a change from mode 0 fires onFishEyeReady; mode 2 changes without a callback,
            // and mode 1 stays as it is.
            this.controller.mode = 1;
            if (this.controller.controlListener != null) {
                this.controller.controlListener.onFishEyeReady();
            }
        }
    }
}
