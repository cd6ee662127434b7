/*
 * Handles a toggle of the camera on/off switch. It first updates the row title. A locked row has
 * its switch put back 50 ms later. If the turn-off schedule has an enabled entry, or the camera
 * has an active schedule, a warning dialog asks for confirmation. Otherwise command 1815 goes out
 * at once. The confirm button repeats that same send, and the answer reaches the activity's
 * apiCallback or xmppCallback.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.esd.ValueInfo;
import com.privarex.privarex.R;

import java.util.ArrayList;

class CameraSettingActivityCameraSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CameraSettingActivity activity;

    CameraSettingActivityCameraSwitchCheckedListener(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The title follows the row's current checked state: the on text when checked, the off
        // text otherwise.
        this.activity.cameraSwitchItem.setTitleText(this.activity.getString(this.activity.cameraSwitchItem.isChecked() ? R.string.setting_camera_on : R.string.setting_camera_off));

        if (this.activity.cameraSwitchItem.isSelected()) {
            // The revert runs through the handler 50 ms later rather than inside this callback,
            // and it receives the new state so that it can set the opposite.
            this.activity.handler.postDelayed(new CameraSettingActivityCameraSwitchRevertRunnable(this, isChecked), 50);
        } else {
            ArrayList<ScheduleInfo> scheduleList = new ArrayList<>();
            boolean isShowNotice = false;
            // cameraSettings and its cScheduleTurnOff must be set here. A null value list skips
            // the loop, so no warning can appear and the command goes out directly.
            if (this.activity.cameraSettings.cScheduleTurnOff.valueList != null) {
                for (ValueInfo valueInfo : this.activity.cameraSettings.cScheduleTurnOff.valueList) {
                    ScheduleInfo scheduleInfo = ScheduleInfo.fromValueInfo(valueInfo, this.activity.cameraInfo);
                    // A single enabled entry is enough to warn. hasActiveSchedule only counts
                    // while there is at least one entry, so an empty list with an active schedule
                    // still sends the command directly.
                    if (scheduleInfo.isEnabled() || this.activity.cameraInfo.hasActiveSchedule()) {
                        isShowNotice = true;
                    }
                    scheduleList.add(scheduleInfo);
                }
            }

            if (isShowNotice) {
                // -1 and -2 are AlertDialog's positive and negative button ids. Both listeners get
                // isChecked so they know which way the switch moved.
                AlertDialog builder = DialogBuilder.newBuilder(this.activity).create();
                builder.setTitle(this.activity.getString(R.string.heads_up));
                builder.setMessage(this.activity.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
                builder.setButton(-1, this.activity.getString(R.string.setting_face_got_it), new CameraSettingActivityCameraSwitchConfirmClickListener(this, isChecked));
                builder.setButton(-2, this.activity.getString(R.string.cancel), new CameraSettingActivityCameraSwitchCancelClickListener(this, isChecked));
                builder.show();
            } else {
                EventTracker.track(EventType.CameraTurnOnOff, EventStep.Step1);
                this.activity.showProgress();

                // AppConfig.useCloudApi picks the cloud API over XMPP. Both send value 1 when
                // checked and 4 otherwise, with -1 in the middle argument.
                if (AppConfig.useCloudApi)
                    PurchaseApi.setCameraValue(this.activity.cameraInfo.getSrcId(), 1815, -1, Integer.valueOf(isChecked ? 1 : 4), this.activity.apiCallback);
                else
                    XmppSender.send(this.activity.cameraInfo.getSrcId(), new XmppRequest(1815, -1, Integer.valueOf(isChecked ? 1 : 4)), this.activity.xmppCallback);
            }
        }
    }
}
