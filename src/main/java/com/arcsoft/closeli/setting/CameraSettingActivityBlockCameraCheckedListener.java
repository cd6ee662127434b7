/*
 * Handles a toggle of the block-camera switch. If the row is locked, the switch is put back a
 * moment later. Otherwise the new state is sent to the camera as command 1815 while a progress
 * dialog shows. The camera's answer arrives through the activity's apiCallback or xmppCallback.
 */
package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.privarex.privarex.R;

class CameraSettingActivityBlockCameraCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CameraSettingActivity activity;

    CameraSettingActivityBlockCameraCheckedListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The title is set to the same fixed string whatever the new state is.
        this.activity.blockCameraItem.setTitleText(this.activity.getString(R.string.setting_block_camera_xunpuyi));
        if(this.activity.blockCameraItem.isSelected()) {
            // When the row is selected, no command is sent. The new state goes to
            // CameraSettingActivityBlockCameraRevertRunnable after 50 ms.
            this.activity.handler.postDelayed(new CameraSettingActivityBlockCameraRevertRunnable(this, isChecked), 50L);
        } else {
            // The analytics step and the progress dialog only happen on this path; a locked row
            // sends nothing.
            EventTracker.track(EventType.CameraTurnOnOff, EventStep.Step1);
            this.activity.showProgress();
            // Command 1815 takes 1 when checked and 4 when unchecked
            if(AppConfig.useHttpCommand) {
                PurchaseApi.sendCommand(this.activity.cameraInfo.getSrc(), 1815, -1, Integer.valueOf(isChecked?1:4), this.activity.apiCallback);
            } else {
                XmppSender.send(this.activity.cameraInfo.getSrc(), new XmppRequest(1815, -1, Integer.valueOf(isChecked?1:4)), this.activity.xmppCallback);
            }
        }

    }
}
