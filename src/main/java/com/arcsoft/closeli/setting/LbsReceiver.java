package com.arcsoft.closeli.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.AppLog;

/**
 * Geofence results broadcast locally to the schedule screen: after an add or a removal the
 * location state is loaded again from the cloud; after an error the progress is hidden.
 */
public class LbsReceiver extends BroadcastReceiver {
    private final CameraSettingScheduleActivity activity;

    public LbsReceiver(CameraSettingScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.info("Geofence Detection", "LbsReceiver: " + action);
        if (!activity.isFinishing() && !"com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ERROR".equals(action)) {
            activity.loadLbsStatus();
        } else if (!activity.isFinishing()) {
            activity.hideProgress();
        }
    }
}
