/*
 * Click handler with two paths. With managerModeEnabled, it enters manager mode, first turning off
 * auto-rotation in the orientation listener when the system setting has it on. Otherwise it acts
 * on the timeline's center time: it prompts a move when the controller is active and starts a
 * download when it is not.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.ScreenUtils;

class PlaybackToggleClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PlaybackToggleClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        if (AppConfig.managerModeEnabled) {
            if (ScreenUtils.isAutoRotationEnabled(this.controller.activity)) {
                this.controller.orientationListener.setAutoRotate(false);
                this.controller.orientationListener.disable();
                if (this.controller.landscape) {
                    // In landscape, entry runs 200 ms later through uiHandler by way of
                    // DelayedRefreshRunnable instead of at once.
                    this.controller.uiHandler.postDelayed(new DelayedRefreshRunnable(this), 200);
                } else {
                    this.controller.enterManagerMode();
                }
            } else {
                this.controller.enterManagerMode();
            }
        } else if (this.controller.active) {
            this.controller.promptMovePosition(this.controller.timeline.getCenterTime());
        } else {
            this.controller.progressDownload(this.controller.timeline.getCenterTime());
        }
    }
}
