package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

/**
 * Opens the camera on/off schedule screen, first turning the camera's schedule values into
 * ScheduleInfo objects. When the row is selected, which marks it disabled, a tap only shows the
 * hint.
 */
class CameraSettingActivityScheduleClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityScheduleClickListener(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        if (this.activity.scheduleItem.isSelected()) {
            this.activity.showItemDisabledHint();
            return;
        }

        ArrayList<ScheduleInfo> scheduleList = new ArrayList<ScheduleInfo>();
        // A null anywhere in the chain (the settings, cScheduleTurnOff or its value list) leaves
        // the list empty, so the schedule screen opens with no entries.
        if (this.activity.cameraSettings != null && this.activity.cameraSettings.cScheduleTurnOff != null && this.activity.cameraSettings.cScheduleTurnOff.valueList != null) {
            ValueInfo[] valueList = this.activity.cameraSettings.cScheduleTurnOff.valueList;
            // One ScheduleInfo is made per value, in the same order, so three values give three
            // entries.
            for (ValueInfo valueInfo : valueList) {
                scheduleList.add(ScheduleInfo.fromValueInfo(valueInfo, this.activity.cameraInfo));
            }
        }

        Intent intent = new Intent(this.activity, CameraSettingScheduleActivity.class);
        intent.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrcId());
        intent.putExtra("com.privarex.privarex.ScheduleType", "com.privarex.privarex.ScheduleCameraTurnOnOff");
        intent.putExtra("com.privarex.privarex.ScheduleList", scheduleList);

        // Started with request code 0, like the other settings screens opened from this activity.
        this.activity.startActivityForResult(intent, 0);
    }
}
