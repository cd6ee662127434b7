/*
 * When the auto-turn schedule row is tapped, this converts the camera's turn-off schedule into a
 * ScheduleInfo list and opens the schedule editor for a result. The editor is told which kind of
 * schedule it is editing.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

class CameraSettingActivityAutoTurnScheduleClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityAutoTurnScheduleClickListener(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        // A selected row is unavailable, so the tap only shows the hint.
        if (this.activity.autoTurnScheduleItem.isSelected()) {
            this.activity.showItemDisabledHint();
            return;
        }

        ArrayList<ScheduleInfo> scheduleList = new ArrayList<ScheduleInfo>();
        // Missing settings, schedule or value list give an empty list, and the editor then opens
        // with no entries.
        if (this.activity.cameraSettings != null && this.activity.cameraSettings.cScheduleTurnOff != null && this.activity.cameraSettings.cScheduleTurnOff.valueList != null) {
            ValueInfo[] valueList = this.activity.cameraSettings.cScheduleTurnOff.valueList;
            for (ValueInfo valueInfo : valueList) {
                scheduleList.add(ScheduleInfo.fromValueInfo(valueInfo, this.activity.cameraInfo));
            }
        }

        Intent intent = new Intent(this.activity, CameraSettingAutoTurnScheduleActivity.class);
        intent.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrcId());
        // The editor receives the schedule kind as a string constant, so one editor can serve
        // several schedule kinds.
        intent.putExtra("com.privarex.privarex.ScheduleType", "com.privarex.privarex.ScheduleCameraTurnOnOff");
        intent.putExtra("com.privarex.privarex.ScheduleList", scheduleList);

        this.activity.startActivityForResult(intent, 0);
    }
}
