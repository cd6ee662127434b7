/*
 * Asks the controller to show its talk button, passing the audio talk tips view.
 */
package com.arcsoft.closeli;

import android.view.View;

class TalkButtonClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    TalkButtonClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        // Shows the talk tips panel.
        controller.showTalkButton(controller.audioTalkTipsView);
    }
}
