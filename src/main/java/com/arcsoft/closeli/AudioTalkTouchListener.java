package com.arcsoft.closeli;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.closeli.utils.PermissionUtils;

class AudioTalkTouchListener implements View.OnTouchListener {
    final MediaPlayerController controller;

    AudioTalkTouchListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This acts only when the finger lifts, and only while the screenshot button is enabled. The
        // snapshot is written to shared storage, so that is the permission it asks for.
        if (controller.screenshotButton.isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            if (PermissionUtils.hasPermission(controller.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)) {
                controller.takeScreenshot();
            }
        }
        // The touch is always consumed, so this view gets no further handling of the event.
        return true;
    }
}
