/*
 * Pushes the current talk decibel reading into the talk view that the edition uses. It does
 * nothing while the talk view is hidden or when the controller returns no reading.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.websocket.AudioLevel;

/**
 * Update the voice decibel display of the audio talk.
 */
class AudioLevelRunnable implements Runnable {
    final MediaPlayerController controller;

    AudioLevelRunnable(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void run() {
        if (controller.isTalkViewShown()) {
            AudioLevel audioLevel = controller.getStreamController();
            if (audioLevel != null) {
                AppLog.debug("MediaPlayerController", "wave decibel form audio talk : " + audioLevel.getDecibel());
                // Mobile carrier editions show the level on the audio talk view; every other
                // edition shows it on the talk bar.
                if (controller.isMobileCarrierEdition()) {
                    controller.audioTalkView.setDecile(audioLevel.getDecibel());
                } else {
                    controller.talkBar.setDecibel(audioLevel.getDecibel());
                }
            }
        }
    }
}
