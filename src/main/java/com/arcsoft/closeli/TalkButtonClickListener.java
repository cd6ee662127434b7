package com.arcsoft.closeli;

import android.view.View;

class TalkButtonClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    TalkButtonClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        // Passes the current camera status to the talk button.
        controller.showTalkButton(controller.cameraStatus);
    }
}
