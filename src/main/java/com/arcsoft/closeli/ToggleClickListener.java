/*
 * Every click hides the audio talk tips on the shared controller.
 */
package com.arcsoft.closeli;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    ToggleClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        controller.hideAudioTalkTips();
    }
}
