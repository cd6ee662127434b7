/*
 * Handles the cloud recording switch. When the row is disabled, the toggle is reverted. Otherwise
 * the new state is sent as attribute 64 with value 1 or 0, through PurchaseApi or over XMPP
 * depending on AppConfig.useCloudApi.
 */
package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppSender;

class CameraSettingActivityCloudRecordCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CameraSettingActivity activity;

    CameraSettingActivityCloudRecordCheckedListener(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A selected row counts as disabled, and the revert is posted 50 ms later through the
        // handler, so the switch is flipped back outside this listener call.
        if (this.activity.cloudRecordItem.isSelected()) {
            this.activity.handler.postDelayed(new CameraSettingActivityCloudRecordRevertRunnable(this, isChecked), 50);
        } else {
            this.activity.showProgress();
            // The schedule row is shown (View.VISIBLE, 0) only when recording is turned on and the
            // settings report m_scheduleCloudRecord; any null on the way hides it (View.GONE, 8),
            // and isChecked false gives 8 whatever support says.
            this.activity.cloudRecordScheduleItem.setVisibility((!isChecked || this.activity.cameraSettings == null || this.activity.cameraSettings.cSupport == null || !this.activity.cameraSettings.cSupport.m_scheduleCloudRecord) ? 8 : 0);

            if (AppConfig.useCloudApi)
                PurchaseApi.setAttribute(this.activity.cameraInfo.getSrcId(), 64, Integer.valueOf(isChecked ? 1 : 0), this.activity.apiCallback);
            else
                XmppSender.send(this.activity.cameraInfo.getSrcId(), new XmppRequest(1793, 64, Integer.valueOf(isChecked ? 1 : 0)), this.activity.xmppCallback);
        }
    }
}
