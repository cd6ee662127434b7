/*
 * On click, checks the camera permission with request code 3 and refreshes the talk layout only
 * when the check returns true.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.PermissionUtils;

class CameraPermissionClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    CameraPermissionClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        if (PermissionUtils.hasPermission(controller.activity, PermissionUtils.cameraPermission, 3)) {
            controller.updateTalkLayout();
        }
    }
}
