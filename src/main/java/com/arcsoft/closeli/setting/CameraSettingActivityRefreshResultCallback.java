/*
 * Handles the refresh dialog's result. It closes the dialog, clears both dialog fields, shows
 * progress and starts a profile load task.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

/** The refresh page closed: the settings are loaded again from the camera. */
class CameraSettingActivityRefreshResultCallback implements ResultCallback {
    final CameraSettingActivityRefreshClickListener parent;

    CameraSettingActivityRefreshResultCallback(CameraSettingActivityRefreshClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Bundle result) {
        CameraSettingActivity activity = this.parent.activity;
        // currentDialog is cleared only when refreshDialog was still set.
        if (activity.refreshDialog != null) {
            activity.refreshDialog.dismissDialog();
            activity.refreshDialog = null;
            activity.currentDialog = null;
        }
        // The load task hides this progress once the profile fetch finishes, whether or not it
        // succeeded.
        activity.showProgress();
        new CameraSettingActivityLoadProfileTask(activity).execute(new Void[0]);
    }
}
