/*
 * When the alerts row is tapped, this gathers the camera's detection flags, feature-support flags,
 * two schedule lists and a sound-state object from the activity's cameraSettings and cameraInfo.
 * It then starts either the alerts page or the notification page with them as extras, expecting a
 * result. If cameraSettings or its cSupport is missing, the values fall back to false, 0 or an
 * empty list rather than failing. cameraInfo itself is always read and must be set.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

class CameraSettingActivityAlertsClickListener implements View.OnClickListener {
    /**
     * The settings activity that owns the row, the cached cameraSettings, the cameraInfo and
     * motionRegions; it is set once and read on every tap.
     */
    final CameraSettingActivity activity;

    CameraSettingActivityAlertsClickListener(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        // A selected row marks an item that cannot be used now, so the tap only shows the hint and
        // no page opens.
        if (this.activity.alertsItem.isSelected()) {
            this.activity.showItemDisabledHint();
            return;
        }

        // Before cameraSettings arrives, every detection flag reads false and the interval reads
        // 0, so the next page opens with everything off.
        boolean bMotionDetection = this.activity.cameraSettings == null ? false : this.activity.cameraSettings.bMotionDetection;
        boolean bSoundDetection = this.activity.cameraSettings == null ? false : this.activity.cameraSettings.bSoundDetection;
        boolean bFaceDetection = this.activity.cameraSettings == null ? false : this.activity.cameraSettings.bFaceDetection;
        boolean bPhoneNotification = this.activity.cameraSettings == null ? false : this.activity.cameraSettings.bPhoneNotification;
        int iNotificationInterval = this.activity.cameraSettings == null ? 0 : this.activity.cameraSettings.iNotificationInterval;

        // A support flag is true only when both cameraSettings and cSupport exist; if either is
        // null, the feature counts as unsupported.
        boolean supportNotificationInterval = this.activity.cameraSettings == null || this.activity.cameraSettings.cSupport == null ? false : this.activity.cameraSettings.cSupport.notificationInterval;
        boolean supportFaceDetection = this.activity.cameraSettings == null || this.activity.cameraSettings.cSupport == null ? false : this.activity.cameraSettings.cSupport.faceDetection;
        boolean supportMotionRegions = this.activity.cameraSettings == null || this.activity.cameraSettings.cSupport == null ? false : this.activity.cameraSettings.cSupport.m_motionRegions.support;
        boolean supportMotionDetection = this.activity.cameraSettings == null || this.activity.cameraSettings.cSupport == null ? false : this.activity.cameraSettings.cSupport.motionDetection;
        boolean supportSoundDetection = this.activity.cameraSettings == null || this.activity.cameraSettings.cSupport == null ? false : this.activity.cameraSettings.cSupport.soundDetection;

        // Each ValueInfo of the not-send-alerts schedule becomes one ScheduleInfo, converted
        // against cameraInfo, in the same order; three stored entries give a three-item list. A
        // null at any level leaves the list empty.
        ArrayList<ScheduleInfo> scheduleList = new ArrayList<ScheduleInfo>();
        if (this.activity.cameraSettings != null && this.activity.cameraSettings.cScheduleNotSendAlerts != null && this.activity.cameraSettings.cScheduleNotSendAlerts.valueList != null) {
            ValueInfo[] valueList = this.activity.cameraSettings.cScheduleNotSendAlerts.valueList;
            for (ValueInfo valueInfo : valueList) {
                scheduleList.add(ScheduleInfo.fromValueInfo(valueInfo, this.activity.cameraInfo));
            }
        }

        // The mute schedule goes through the same conversion and null handling into its own list.
        ArrayList<ScheduleInfo> muteScheduleList = new ArrayList<ScheduleInfo>();
        if (this.activity.cameraSettings != null && this.activity.cameraSettings.cScheduleMute != null && this.activity.cameraSettings.cScheduleMute.valueList != null) {
            ValueInfo[] valueList = this.activity.cameraSettings.cScheduleMute.valueList;
            for (ValueInfo valueInfo : valueList) {
                muteScheduleList.add(ScheduleInfo.fromValueInfo(valueInfo, this.activity.cameraInfo));
            }
        }

        CameraSettingSoundActivity.CameraSoundInfo cameraSoundInfo = new CameraSettingSoundActivity.CameraSoundInfo();
        // iVolumeMute is normalised: 1 stays 1 and any other value, such as 2, becomes 0. Without
        // cameraSettings, setMuteState is not called and the object keeps its own default.
        if (this.activity.cameraSettings != null)
            cameraSoundInfo.setMuteState(this.activity.cameraSettings.iVolumeMute == 1 ? 1 : 0);
        cameraSoundInfo.setBackgroundAudioSupported(this.activity.cameraSettings != null && this.activity.cameraSettings.cSupport != null ? this.activity.cameraSettings.cSupport.backgroundAudioStreaming : false);

        Intent intent;
        // AppConfig.useNotificationSetting picks which of the two pages opens; both receive the
        // same extras.
        if (!AppConfig.useNotificationSetting)
            intent = new Intent(this.activity, CameraSettingAlertsActivity.class);
        else
            intent = new Intent(this.activity, CameraSettingNotificationActivity.class);

        // These extra keys are the contract with the page that opens, so a renamed key here must
        // also change where it is read.
        intent.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrcId());
        intent.putExtra("com.privarex.privarex.AlertsMotionStatus", bMotionDetection);
        intent.putExtra("com.privarex.privarex.AlertsFaceStatus", bFaceDetection);
        intent.putExtra("com.privarex.privarex.AlertsEmailStatus", this.activity.cameraInfo.isEmailAlertOn());
        intent.putExtra("com.privarex.privarex.AlertsSoundStatus", bSoundDetection);
        intent.putExtra("com.privarex.privarex.AlertsPhoneNotification", bPhoneNotification);
        intent.putExtra("com.privarex.privarex.CameraSoundInfo", cameraSoundInfo);
        intent.putExtra("com.privarex.privarex.ScheduleList", scheduleList);
        intent.putExtra("com.privarex.privarex.muteScheduleList", muteScheduleList);
        // The motion regions come from the activity's own motionRegions field, not from
        // cameraSettings.
        intent.putExtra("com.privarex.privarex.MotionRegionList", this.activity.motionRegions);
        intent.putExtra("com.privarex.privarex.NotificationInterval", iNotificationInterval);
        intent.putExtra("com.privarex.privarex.SupportNotificationInterval", supportNotificationInterval);
        intent.putExtra("com.privarex.privarex.SupportFacedetection", supportFaceDetection);
        intent.putExtra("com.privarex.privarex.SupportMotionRegions", supportMotionRegions);
        intent.putExtra("com.privarex.privarex.SupportMotionDetection", supportMotionDetection);
        intent.putExtra("com.privarex.privarex.SupportSoundDetection", supportSoundDetection);
        // Request code 0 is also used by the schedule and Wi-Fi rows, so the activity's result
        // handler cannot tell these pages apart by the code alone.
        this.activity.startActivityForResult(intent, 0);
    }
}
