/*
 * Runnable that sends the defense setting to the camera's profile through PurchaseApi and, only
 * when the call returns 0, writes the prepared JSON into the camera's config and saves the camera
 * through CameraDao.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.database.CameraDao;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.esd.Profile;

import org.json.JSONObject;

class DefenseUpdateTask implements Runnable {
    final DefenseToggleListener listener;
    final Profile profile;
    final JSONObject json;

    DefenseUpdateTask(DefenseToggleListener listener, Profile profile, JSONObject json) {
        this.listener = listener;
        this.profile = profile;
        this.json = json;
    }

    @Override
    public void run() {
        int result = PurchaseApi.updateProfile(listener.camera.getDeviceId(),
                new int[]{58}, profile);
        AppLog.debug("MainPhonePage", String.format("bDefense=[%s], result=[%s]", profile.bDefense, result));

        // On a nonzero result neither the in-memory config nor the stored camera changes, so the
        // next bind still reads the old defense state.
        if (result == 0) {
            listener.camera.setConfig(json.toString());
            CameraDao.updateCamera(listener.holder.page.mContext.getContentResolver(), listener.camera);
        }
    }
}
