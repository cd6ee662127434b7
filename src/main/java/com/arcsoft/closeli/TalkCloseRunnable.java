/*
 * Clears the controller's talk flag and hides the talk controls: the talking view in the mobile
 * carrier edition, the audio talk tips otherwise.
 */
package com.arcsoft.closeli;

/** Closes the talk controls on the screen. */
class TalkCloseRunnable implements Runnable {
    final MediaPlayerController controller;

    TalkCloseRunnable(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.talkActive = false;
        if (controller.isMobileCarrierEdition()) {
            controller.hideTalking();
        } else {
            controller.hideAudioTalkTips();
        }
    }
}
