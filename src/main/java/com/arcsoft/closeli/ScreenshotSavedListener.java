package com.arcsoft.closeli;

import com.arcsoft.closeli.friend.ScreenshotSaver;
import com.privarex.privarex.R;

/** Shows where the snapshot went, or that it failed, in the player's tips. */
class ScreenshotSavedListener implements ScreenshotSaver.Listener {
    final MediaPlayerController controller;

    ScreenshotSavedListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onSaved(boolean success, String path) {
        controller.talkTipsView.setText(success ? controller.activity.getString(R.string.capture_saved, path)
                : controller.activity.getString(R.string.setting_failed));
        controller.showTalkTips();
    }
}
