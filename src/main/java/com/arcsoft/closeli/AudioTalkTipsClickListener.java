package com.arcsoft.closeli;

import android.view.View;

/** A tap on the talk tips closes them. */
class AudioTalkTipsClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    AudioTalkTipsClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.hideAudioTalkTips();
    }
}
