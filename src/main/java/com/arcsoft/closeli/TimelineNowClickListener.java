/*
 * Click handler that returns to live. It reports the camera's source id to callbackHost, hides
 * bottomControls, seeks to the device clock and resets the timeline to live.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.CameraCapability;

class TimelineNowClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    TimelineNowClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        if (this.controller.callbackHost != null) {
            this.controller.callbackHost.onGoLive(this.controller.cameraInfo.getSrcId());
        }
        this.controller.bottomControls.setVisibility(View.GONE);
        this.controller.seekTimeline(System.currentTimeMillis());
        this.controller.timeline.resetToLive();
        // bitrateContainer, which holds face thumbnails, is hidden only when face recognition is
        // supported by both the app and the camera's capability.
        if (AppConfig.supportFaceRecognition && !CameraCapability.isFaceRecognitionUnsupported(this.controller.cameraInfo.getCapability())) {
            this.controller.bitrateContainer.setVisibility(View.GONE);
        }
    }
}
