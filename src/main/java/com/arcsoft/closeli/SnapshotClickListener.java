package com.arcsoft.closeli;

import android.Manifest;
import android.view.View;

import com.arcsoft.closeli.utils.PermissionUtils;

/** Takes a snapshot of the live view. */
class SnapshotClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    SnapshotClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // As on the bar's snapshot button: the picture goes to shared storage, which is asked for.
        if (PermissionUtils.hasPermission(controller.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)) {
            controller.takeScreenshot();
        }
    }
}
