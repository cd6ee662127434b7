/*
 * Receives the results of a camera check, stores the one that belongs to this activity's camera
 * into cameraInfo, and redraws the page.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.esd.CheckCameraRet;

import java.util.List;

class CameraSettingActivityCameraCheckListener implements CameraCheckListener {
    final CameraSettingActivity activity;

    CameraSettingActivityCameraCheckListener(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    @Override
    public void onCameraCheckResult(List<String> didListReq, CheckCameraRet[] retList, boolean timeout, boolean isCliReq) {
        // Results are paired with the requested ids by index, so lists of different sizes are
        // ignored. So are results that arrive while the activity finishes or while an app update
        // runs.
        if (this.activity.isFinishing() || didListReq == null || retList == null || didListReq.size() != retList.length || AppUpdater.isUpdating())
            return;

        for (int i = 0; i < retList.length; i++) {
            // Ids are compared without regard to case, and only the first matching index is
            // applied before the loop stops.
            if (this.activity.cameraInfo.getSrcId().equalsIgnoreCase(didListReq.get(i))) {
                this.activity.cameraInfo.setCheckResult(retList[i]);
                this.activity.refreshCameraInfo();
                break;
            }
        }
    }
}
