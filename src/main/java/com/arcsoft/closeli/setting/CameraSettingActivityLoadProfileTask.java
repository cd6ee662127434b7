package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.Profile;

/**
 * Loads the camera's profile from the purchase server in the background, using its source and
 * profile key. It then hides the progress, applies the profile to the activity and shows a load
 * failure when no profile came back.
 */
class CameraSettingActivityLoadProfileTask extends BackgroundTask {
    final CameraSettingActivity activity;

    CameraSettingActivityLoadProfileTask(CameraSettingActivity activity) {
        this.activity = activity;
    }

    protected Profile loadProfile(Void... params) {
        Profile profile = null;

        try {
            profile = PurchaseApi.getProfile(this.activity.cameraInfo.getSrc(), this.activity.cameraInfo.getProfileKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return profile;
    }

    protected void onProfileLoaded(Profile profile) {
        EventTracker.track(EventType.GetCameraInfo, EventStep.Step2);
        this.activity.hideProgress();
        // applyProfile is called even with null, before the failure message is shown.
        this.activity.applyProfile(profile);
        if(profile == null) {
            this.activity.showLoadFailed();
        }

    }

    protected Object doInBackground(Object[] params) {
        return this.loadProfile((Void[])params);
    }

    protected void onPostExecute(Object result) {
        this.onProfileLoaded((Profile)result);
    }
}
