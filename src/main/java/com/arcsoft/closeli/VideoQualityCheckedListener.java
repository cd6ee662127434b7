package com.arcsoft.closeli;

import android.widget.CompoundButton;

/**
 * The user switched the video quality: checked is standard (eventIndex 0, "Off"), unchecked is HD
 * (1, "On"); the camera gets setting 30, and PlayerSettingCallback takes its answer.
 */
class VideoQualityCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MediaPlayerController controller;

    VideoQualityCheckedListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // updateVideoQuality sets both toggles from the camera's value; only the user's change
        // goes to the camera.
        if (button.isPressed()) {
            controller.eventIndex = checked ? 0 : 1;
            controller.sendCommand(30, Integer.valueOf(controller.eventIndex));
        }
    }
}
