/*
 * Click handler that opens the timeline zoom bar as a window overlay, and only while bottomBar is
 * not yet visible. It logs analytics and cancels queued what-3 messages on uiHandler. It then
 * positions bottomBar against ptzButton's screen location, shows it and sets volumeSeekBar to the
 * timeline's current scale.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.analytics.EventTracker2;

class ZoomInClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    ZoomInClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        if (this.controller.bottomBar.getVisibility() != View.VISIBLE) {
            if (AppConfig.productType.getAnalyticsProvider().equals("Flurry")) {
                FlurryTracker.logEvent("tap on timeline zoomin");
            } else {
                EventTracker2.logEvent("tap_on_timeline_zoomin");
            }
            this.controller.uiHandler.removeMessages(3);
            int[] screenLocation = new int[2];
            this.controller.ptzButton.getLocationOnScreen(screenLocation);
            // 83 is Gravity.BOTTOM (80) combined with Gravity.LEFT (3), so x and y are offsets
            // from the bottom-left corner.
            this.controller.overlayParams.gravity = 83;
            if (this.controller.active) {
                // x is 10 dp in pixels, for example 30 px at density 3.0; y uses location[1] in
                // landscape and location[0] otherwise.
                this.controller.overlayParams.x = (int) (this.controller.displayMetrics.density * 10.0f);
                this.controller.overlayParams.y = (this.controller.landscape ? this.controller.location[1] : this.controller.location[0]) - screenLocation[1];
            } else {
                // When not active, a 200 px button gives x 50 and width 150: the bar is inset by a
                // quarter of the button's width and spans the other three quarters.
                this.controller.overlayParams.x = this.controller.ptzButton.getWidth() / 4;
                this.controller.overlayParams.y = this.controller.location[1] - screenLocation[1];
                this.controller.overlayParams.width = (this.controller.ptzButton.getWidth() * 3) / 4;
            }
            // updateViewLayout needs bottomBar to be added to windowManager already; otherwise it
            // throws IllegalArgumentException.
            this.controller.windowManager.updateViewLayout(this.controller.bottomBar, this.controller.overlayParams);
            this.controller.bottomBar.setVisibility(View.VISIBLE);
            AppLog.i("MediaPlayerController", "timeline zoom value : " + ((int) ((((float) this.controller.volumeSeekBar.getMax()) * (this.controller.timeline.getScaleFactor() - this.controller.timeline.getMinScaleFactor())) / (this.controller.timeline.getMaxScaleFactor() - this.controller.timeline.getMinScaleFactor()))));
            // Progress = max × (scale − minScale) / (maxScale − minScale). For example, max 100,
            // scale 2 and a range of 0 to 4 give 50.
            this.controller.volumeSeekBar.setProgress((int) ((((float) this.controller.volumeSeekBar.getMax()) * (this.controller.timeline.getScaleFactor() - this.controller.timeline.getMinScaleFactor())) / (this.controller.timeline.getMaxScaleFactor() - this.controller.timeline.getMinScaleFactor())));
        }
    }
}
