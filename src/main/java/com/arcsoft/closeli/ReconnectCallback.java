/*
 * Talk listener whose every event hides the audio talk tips on the controller.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.websocket.TalkListener;

class ReconnectCallback implements TalkListener {
    final MediaPlayerController controller;

    ReconnectCallback(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onEvent() {
        controller.hideAudioTalkTips();
    }
}
