/*
 * Opens the time zone editor for the camera. When the row is marked selected, it only shows the
 * disabled hint instead.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class CameraSettingActivityTimeZoneClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityTimeZoneClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if(this.activity.timeZoneItem.isSelected()) {
            this.activity.showItemDisabledHint();
        } else {
            Intent intent = new Intent(this.activity, CameraSettingTimezoneEditActivity.class);
            intent.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrc());
            // The current zone is sent only once the camera's settings are loaded; until then the
            // editor gets just the src.
            if(this.activity.cameraSettings != null) {
                intent.putExtra("com.privarex.privarex.timezone", this.activity.cameraSettings.sTimeZone);
            }

            // Started for a result with request code 0, so the editor's answer comes back to this
            // activity.
            this.activity.startActivityForResult(intent, 0);
        }

    }
}
