/*
 * Applies reply messages from DeviceSettingActivityConfigResultReceiver to the settings screen on
 * the main thread. message.what selects the outcome: 4 and 5 are rename success and failure, 6 and
 * 7 set-motion-detect success and failure, 8 and 9 read-motion-detect success and failure, 10 a
 * time-zone reply, and 11 a rename error. For the motion codes, arg1 carries the status extra as 1
 * or 0. For code 4, obj holds the new name; for code 10, obj holds a two-element array of source
 * id and zone id.
 */
package com.arcsoft.closeli.discovery;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class DeviceSettingActivityConfigReplyHandler extends Handler {
    final DeviceSettingActivity activity;

    DeviceSettingActivityConfigReplyHandler(DeviceSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // z starts true, and each motion case clears it when arg1 is not 1, so 1 means on and any
        // other value means off.
        boolean z = true;
        switch (message.what) {
            case 4:
                activity.dismissProgress();
                String str = (String) message.obj;
                // The new name from obj is saved as deviceTitle so the next rename dialog starts
                // from it.
                if (activity.nameView != null) {
                    activity.deviceTitle = str;
                }
                activity.nameView.setText(str);
                return;
            case 5:
                activity.dismissProgress();
                ScreenUtils.showToast(activity, activity.getResources().getString(R.string.rename_failed));
                return;
            case 6:
                activity.dismissProgress();
                // Trace: arg1 1 leaves z true, so the toggle is checked with the opened toast;
                // arg1 0 unchecks it with the closed toast.
                if (message.arg1 != 1) {
                    z = false;
                }
                activity.motionDetectToggle.setChecked(z);
                if (z) {
                    ScreenUtils.showToast(activity, activity.getResources().getString(R.string.motion_detect_opened));
                    return;
                } else {
                    ScreenUtils.showToast(activity, activity.getResources().getString(R.string.motion_detect_closed));
                    return;
                }
            case 7:
                activity.dismissProgress();
                if (!(message.arg1 == 1)) {
                    z = false;
                }
                // The request failed, so the toggle goes back to the opposite of the requested state
                ToggleButton toggle = activity.motionDetectToggle;
                toggle.setChecked(!z);
                // z true means turning detection on did not succeed, so the open-failed toast is
                // shown.
                if (z) {
                    ScreenUtils.showToast(activity, activity.getResources().getString(R.string.open_motion_detect_failed));
                    return;
                } else {
                    ScreenUtils.showToast(activity, activity.getResources().getString(R.string.close_motion_detect_failed));
                    return;
                }
            case 8:
                activity.dismissProgress();
                // A status read at start-up only sets the toggle and shows no toast.
                if (activity.motionDetectToggle != null) {
                    ToggleButton statusToggle = activity.motionDetectToggle;
                    if (message.arg1 != 1) {
                        z = false;
                    }
                    statusToggle.setChecked(z);
                    return;
                }
                return;
            case 9:
                activity.dismissProgress();
                ScreenUtils.showToast(activity, activity.getResources().getString(R.string.update_motion_detect_failed));
                return;
            case 10:
                String[] strArr = (String[]) message.obj;
                // The source id is checked again before the label's tag is set to the raw zone id,
                // which the time-zone click listener later passes on.
                if (strArr != null && strArr.length == 2 && strArr[0] != null && strArr[1] != null && strArr[0].equalsIgnoreCase(activity.deviceSrc)) {
                    ((TextView) activity.findViewById(R.id.device_setting_tv_tz_details)).setTag(strArr[1]);
                    // Turning the zone id into a display name runs in a background task, which
                    // then writes the label.
                    new DeviceSettingActivityTimeZoneNameTask(this, strArr).execute(new Void[0]);
                    return;
                }
                return;
            case 11:
                ScreenUtils.showToast(activity, activity.getResources().getString(R.string.rename_failed));
                break;
        }
    }
}
