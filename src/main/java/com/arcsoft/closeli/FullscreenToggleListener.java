package com.arcsoft.closeli;

import android.widget.CompoundButton;

/** The fullscreen toggle turns the player to landscape, and back to portrait. */
class FullscreenToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MediaPlayerController controller;

    FullscreenToggleListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean landscape) {
        controller.applyIslandMode(landscape);
    }
}
