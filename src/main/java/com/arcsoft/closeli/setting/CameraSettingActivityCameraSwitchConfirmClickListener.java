/*
 * The confirm button of the switch's schedule warning. Once the user accepts, it sends the on/off
 * command that the toggle asked for.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppSender;

class CameraSettingActivityCameraSwitchConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * The switch state is captured when the dialog is built, so the command matches the toggle
     * even if the switch changes later.
     */
    final boolean isChecked;
    final CameraSettingActivityCameraSwitchCheckedListener listener;

    CameraSettingActivityCameraSwitchConfirmClickListener(CameraSettingActivityCameraSwitchCheckedListener outer, boolean z) {
        this.listener = outer;
        this.isChecked = z;
    }

    public void onClick(DialogInterface dialog, int which) {
        EventTracker.track(EventType.CameraTurnOnOff, EventStep.Step1);
        // The analytics step and the progress dialog are the same as on the direct path, so a
        // confirmed change is tracked and shown just like an unwarned one.
        this.listener.activity.showProgress();

        // 1 turns the camera on, 4 turns it off
        if (AppConfig.useCloudApi)
            PurchaseApi.setCameraValue(this.listener.activity.cameraInfo.getSrcId(), 1815, -1, Integer.valueOf(this.isChecked ? 1 : 4), this.listener.activity.apiCallback);
        else
            XmppSender.send(this.listener.activity.cameraInfo.getSrcId(), new XmppRequest(1815, -1, Integer.valueOf(this.isChecked ? 1 : 4)), this.listener.activity.xmppCallback);
    }
}
