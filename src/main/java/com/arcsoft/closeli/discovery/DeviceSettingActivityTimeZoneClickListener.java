/*
 * Opens SetTimeZoneActivity for this device when the time-zone row is tapped. It passes the source
 * id, the IP address, a local-setting flag of true and the current zone id held in the detail
 * label's tag.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.setting.SetTimeZoneActivity;
import com.privarex.privarex.R;

class DeviceSettingActivityTimeZoneClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceSettingActivityTimeZoneClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SetTimeZoneActivity.class);
        intent.putExtra("com.privarex.privarex.src", activity.deviceSrc);
        intent.putExtra("com.privarex.privarex.IpAddress", activity.ipAddress);
        intent.putExtra("com.privarex.privarex.bLocalSetting", true);
        // The tag is the empty string set in initViews until a time-zone reply replaces it, so
        // before any reply the timezone extra is empty.
        intent.putExtra("com.privarex.privarex.timezone", (String) ((TextView) activity.findViewById(R.id.device_setting_tv_tz_details)).getTag());
        activity.startActivity(intent);
    }
}
