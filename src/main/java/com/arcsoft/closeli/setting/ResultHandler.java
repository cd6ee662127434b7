package com.arcsoft.closeli.setting;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1: the camera went online, 2: it went offline; the details page's rows follow.
 */
class ResultHandler extends Handler {
    final CameraSettingDetailsFragment fragment;

    ResultHandler(CameraSettingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 || msg.what == 2) {
            fragment.refreshSettings(msg.what == 1);
        }
    }
}
