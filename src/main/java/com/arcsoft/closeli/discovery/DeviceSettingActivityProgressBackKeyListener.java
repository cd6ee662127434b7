/*
 * Makes the back key, while the progress dialog shows, close only that dialog.
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back while the progress shows closes the progress, not the screen.
 */
class DeviceSettingActivityProgressBackKeyListener implements DialogInterface.OnKeyListener {
    final DeviceSettingActivity activity;

    DeviceSettingActivityProgressBackKeyListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of back acts; its press and all other keys return false, so the dialog
        // handles them as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.dismissProgress();
            // Returning true marks the key as consumed.
            return true;
        }
        return false;
    }
}
